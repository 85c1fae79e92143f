package battery.saver.charger.interfaces;

public interface PowerConnectionListener {

	public void chargeType(int plugType, int percent);
}
