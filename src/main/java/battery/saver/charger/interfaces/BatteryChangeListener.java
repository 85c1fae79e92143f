package battery.saver.charger.interfaces;

public interface BatteryChangeListener {
	public void batteryLevelChanged(int level, long timeLeft, double temp);
}
