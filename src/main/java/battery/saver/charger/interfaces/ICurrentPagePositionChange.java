package battery.saver.charger.interfaces;

public interface ICurrentPagePositionChange {

	public void changeCurrentPosition(int position);

}
