// Stand-in for the Xamarin.Android (.NET for Android) runtime's mono.android.IGCUserPeer, which the
// host app's Java peers implement so that its garbage collector can follow their references.
package mono.android;

public interface IGCUserPeer {
    void monodroidAddReference(Object obj);

    void monodroidClearReferences();
}
