/*
 * Accepts the package-data removal callback and ignores its outcome.
 */
package android.content.pm;

public class CachePackageDataObserver extends IPackageDataObserver.Stub {

    @Override
    public void onRemoveCompleted(String packageName, boolean succeeded) {
    }
}
