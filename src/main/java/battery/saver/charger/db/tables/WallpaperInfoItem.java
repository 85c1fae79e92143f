/*
 * Describes one wallpaper as an ORMLite-mapped row: file name, display name, description, tags,
 * created and updated strings, size, a double rating, and view and download counts, keyed by a
 * generated integer id. Unlike the profile tables it does not implement Serializable. It stores
 * the dates as plain strings, so the class applies no date format of its own.
 */
package battery.saver.charger.db.tables;

import com.j256.ormlite.field.DatabaseField;

public class WallpaperInfoItem {


    /**
     * Sets every field except wallpaperNameFile to an empty string or zero. The file name is left
     * null, so code that reads an item built this way before a setter runs must allow for a null
     * file name.
     */
    public WallpaperInfoItem(){

        this.wallpaperName = "";
        this.wallpaperDesc = "";
        this.wallpaperTags = "";
        this.wallpaperCreated = "";
        this.wallpaperUpdated = "";
        this.wallpaperSize = 0;
        this.wallpaperRating = 0;
        this.wallpaperViewed = 0;
        this.wallpaperDownloads = 0;
    }

    /**
     * The file name comes first here even though its column is declared near the end. Each
     * argument is stored unchanged, and Id is left for the database.
     */
    public WallpaperInfoItem(String wallpaperNameFile, String wallpaperName, String wallpaperDesc, String wallpaperTags,
                             String wallpaperCreated, String wallpaperUpdated, int wallpaperSize, double wallpaperRating,
                             int wallpaperViewed, int wallpaperDownloads){

        this.wallpaperNameFile = wallpaperNameFile;
        this.wallpaperName = wallpaperName;
        this.wallpaperDesc = wallpaperDesc;
        this.wallpaperTags = wallpaperTags;
        this.wallpaperCreated = wallpaperCreated;
        this.wallpaperUpdated = wallpaperUpdated;
        this.wallpaperSize = wallpaperSize;
        this.wallpaperRating = wallpaperRating;
        this.wallpaperViewed = wallpaperViewed;
        this.wallpaperDownloads = wallpaperDownloads;
    }

    public static final String NAME_FIELD_NAME = "name";
    @DatabaseField(columnName = NAME_FIELD_NAME)
    private String wallpaperName;

    public static final String NAME_FIELD_DESC = "desc";
    @DatabaseField(columnName = NAME_FIELD_DESC)
    private String wallpaperDesc;

    public static final String NAME_FIELD_TAGS = "tags";
    @DatabaseField(columnName = NAME_FIELD_TAGS)
    private String wallpaperTags;

    public static final String NAME_FIELD_CREATED = "created";
    @DatabaseField(columnName = NAME_FIELD_CREATED)
    private String wallpaperCreated;

    public static final String NAME_FIELD_UPDATED = "updated";
    @DatabaseField(columnName = NAME_FIELD_UPDATED)
    private String wallpaperUpdated;

    public static final String NAME_FIELD_SIZE = "size";
    @DatabaseField(columnName = NAME_FIELD_SIZE)
    private int wallpaperSize;

    /**
     * Stored as a double, so fractional values survive the round trip; the counts around it are
     * ints.
     */
    public static final String NAME_FIELD_RATING = "rating";
    @DatabaseField(columnName = NAME_FIELD_RATING)
    private double wallpaperRating;

    public static final String NAME_FIELD_VIEWED = "viewed";
    @DatabaseField(columnName = NAME_FIELD_VIEWED)
    private int wallpaperViewed;

    public static final String NAME_FIELD_DOWNLOADS = "downloads";
    @DatabaseField(columnName = NAME_FIELD_DOWNLOADS)
    private int wallpaperDownloads;

    public static final String NAME_FIELD_NAME_FILE = "name_file";
    @DatabaseField(columnName = NAME_FIELD_NAME_FILE)
    private String wallpaperNameFile;

    /**
     * No columnName is given, so ORMLite names this column after the field, Id, instead of the
     * lowercase id used by the other tables. Queries against this table must use that name.
     */
    @DatabaseField(generatedId = true )
    private int Id;


    /**
     * Only the mapped value columns have accessors here; ORMLite reads and writes the generated
     * key directly on the private field.
     */
    public String getWallpaperName() {
        return wallpaperName;
    }

    public void setWallpaperName(String wallpaperName) {
        this.wallpaperName = wallpaperName;
    }

    public String getWallpaperDesc() {
        return wallpaperDesc;
    }

    public void setWallpaperDesc(String wallpaperDesc) {
        this.wallpaperDesc = wallpaperDesc;
    }

    public String getWallpaperTags() {
        return wallpaperTags;
    }

    public void setWallpaperTags(String wallpaperTags) {
        this.wallpaperTags = wallpaperTags;
    }

    public String getWallpaperCreated() {
        return wallpaperCreated;
    }

    public void setWallpaperCreated(String wallpaperCreated) {
        this.wallpaperCreated = wallpaperCreated;
    }

    public String getWallpaperUpdated() {
        return wallpaperUpdated;
    }

    public void setWallpaperUpdated(String wallpaperUpdated) {
        this.wallpaperUpdated = wallpaperUpdated;
    }

    public int getWallpaperSize() {
        return wallpaperSize;
    }

    public void setWallpaperSize(int wallpaperSize) {
        this.wallpaperSize = wallpaperSize;
    }

    public double getWallpaperRating() {
        return wallpaperRating;
    }

    public void setWallpaperRating(double wallpaperRating) {
        this.wallpaperRating = wallpaperRating;
    }

    public String getWallpaperNameFile() {
        return wallpaperNameFile;
    }

    public void setWallpaperNameFile(String wallpaperNameFile) {
        this.wallpaperNameFile = wallpaperNameFile;
    }

    public int getWallpaperViewed() {
        return wallpaperViewed;
    }

    public void setWallpaperViewed(int wallpaperViewed) {
        this.wallpaperViewed = wallpaperViewed;
    }

    public int getWallpaperDownloads() {
        return wallpaperDownloads;
    }

    public void setWallpaperDownloads(int wallpaperDownloads) {
        this.wallpaperDownloads = wallpaperDownloads;
    }
}
