package battery.saver.charger.interfaces;

public interface IAppInfo {
	void updateProgress(long count);

	void nextActivity();
}
