// Stand-in for the Xamarin.Android (.NET for Android) runtime's mono.android.Runtime: register binds
// a Java peer's native methods to managed code. There is no managed runtime here, so nothing is
// bound and a peer's native methods stay unbound.
package mono.android;

public class Runtime {
    public static void register(String managedType, Class<?> javaClass, String methods) {
    }
}
