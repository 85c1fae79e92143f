package battery.saver.charger.interfaces;

public interface IntentConstants {
	String BATTERY_LEVEL_NOTIFICATION = "android.intent.BATTERY_LEVEL_NATIFICATION";

	String CHARGE_BATTERY = "android.intent.CHARGE_BATTERY";

	String DATE_BATTERY = "android.intent.DATE_BATTERY";

	String DATE_BATTERY_SMALL = "android.intent.DATE_BATTERY_SMALL";

	String DATE_CLEARING_CACHE = "android.intent.DATE_CLEARING_CACHE";
}
