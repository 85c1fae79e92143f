package battery.saver.charger.interfaces;

public interface AutoProfileListener {
	public void autoProfileChanged();
}
