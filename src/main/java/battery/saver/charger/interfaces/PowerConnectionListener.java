package battery.saver.charger.interfaces;

public interface PowerConnectionListener {

	public void chargeType(int acCharge, int usbCharge);
}
