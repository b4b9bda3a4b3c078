// Stand-in for the Xamarin.Android (.NET for Android) runtime's mono.android.TypeManager: Activate
// creates the managed object behind a Java peer. There is no managed runtime here, so no managed
// object is created.
package mono.android;

public class TypeManager {
    public static void Activate(String typeName, String signature, Object instance, Object[] parameterList) {
    }
}
