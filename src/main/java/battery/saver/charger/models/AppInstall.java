package battery.saver.charger.models;

import java.io.File;

/**
 * An app package file to install.
 */
public class AppInstall {

    private final File fileInstall;

    /**
     * The file is kept as given.
     */
    public AppInstall(File fileInstall) {
        this.fileInstall = fileInstall;
    }

    public File getFileInstall() {
        return fileInstall;
    }
}
