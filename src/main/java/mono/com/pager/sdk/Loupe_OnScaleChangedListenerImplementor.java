/*
 * Forwards scale-change callbacks from Java into managed code. Class loading registers the
 * n_onScaleChange entry with the runtime, and construction activates the managed peer. Each
 * onScaleChange call then passes its three floats straight to the native method in the same order.
 * monodroidAddReference and monodroidClearReferences let the runtime keep Java objects reachable
 * from this peer.
 */
package mono.com.pager.sdk;

public class Loupe_OnScaleChangedListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.pelsarix.sdk.Loupe.OnScaleChangedListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onScaleChange:(FFF)V:GetOnScaleChange_FFFHandler:Com.Pager.Sdk.Loupe/IOnScaleChangedListenerInvoker, Pager.Maui.SDK.Android\n" +
			"";
		mono.android.Runtime.register ("Com.Pager.Sdk.Loupe+IOnScaleChangedListenerImplementor, Pager.Maui.SDK.Android", Loupe_OnScaleChangedListenerImplementor.class, __md_methods);
	}
	
	public Loupe_OnScaleChangedListenerImplementor () { super (); if (getClass () == Loupe_OnScaleChangedListenerImplementor.class) mono.android.TypeManager.Activate ("Com.Pager.Sdk.Loupe+IOnScaleChangedListenerImplementor, Pager.Maui.SDK.Android", "", this, new java.lang.Object[] {  });
	}
	
	
	public void onScaleChange (float scaleFactor, float focusX, float focusY)
	{
		n_onScaleChange (scaleFactor, focusX, focusY);
	}
	
	private native void n_onScaleChange (float p0, float p1, float p2);
	
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}
	
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
