/*
 * Routes four ImageView callbacks, onStart, onViewTranslate, onRestore and onDismiss, from Java
 * into managed code. Loading the class registers one table entry per native method with the
 * runtime, and the constructor activates the managed peer. Each public callback passes its
 * ImageView unchanged to its n_ counterpart, and onViewTranslate also passes its float amount.
 * refList keeps objects the runtime adds reachable until monodroidClearReferences runs.
 */
package mono.com.pager.sdk;

public class Loupe_OnViewTranslateListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.pelsarix.sdk.Loupe.OnViewTranslateListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onDismiss:(Landroid/widget/ImageView;)V:GetOnDismiss_Landroid_widget_ImageView_Handler:Com.Pager.Sdk.Loupe/IOnViewTranslateListenerInvoker, Pager.Maui.SDK.Android\n" +
			"n_onRestore:(Landroid/widget/ImageView;)V:GetOnRestore_Landroid_widget_ImageView_Handler:Com.Pager.Sdk.Loupe/IOnViewTranslateListenerInvoker, Pager.Maui.SDK.Android\n" +
			"n_onStart:(Landroid/widget/ImageView;)V:GetOnStart_Landroid_widget_ImageView_Handler:Com.Pager.Sdk.Loupe/IOnViewTranslateListenerInvoker, Pager.Maui.SDK.Android\n" +
			"n_onViewTranslate:(Landroid/widget/ImageView;F)V:GetOnViewTranslate_Landroid_widget_ImageView_FHandler:Com.Pager.Sdk.Loupe/IOnViewTranslateListenerInvoker, Pager.Maui.SDK.Android\n" +
			"";
		mono.android.Runtime.register ("Com.Pager.Sdk.Loupe+IOnViewTranslateListenerImplementor, Pager.Maui.SDK.Android", Loupe_OnViewTranslateListenerImplementor.class, __md_methods);
	}
	
	/**
	 * Activation is skipped for subclasses, so only a direct instance of this class activates this
	 * managed type.
	 */
	public Loupe_OnViewTranslateListenerImplementor () { super (); if (getClass () == Loupe_OnViewTranslateListenerImplementor.class) mono.android.TypeManager.Activate ("Com.Pager.Sdk.Loupe+IOnViewTranslateListenerImplementor, Pager.Maui.SDK.Android", "", this, new java.lang.Object[] {  });
	}
	
	
	public void onDismiss (android.widget.ImageView view)
	{
		n_onDismiss (view);
	}
	
	private native void n_onDismiss (android.widget.ImageView p0);
	
	
	public void onRestore (android.widget.ImageView view)
	{
		n_onRestore (view);
	}
	
	private native void n_onRestore (android.widget.ImageView p0);
	
	
	public void onStart (android.widget.ImageView view)
	{
		n_onStart (view);
	}
	
	private native void n_onStart (android.widget.ImageView p0);
	
	
	public void onViewTranslate (android.widget.ImageView view, float amount)
	{
		n_onViewTranslate (view, amount);
	}
	
	private native void n_onViewTranslate (android.widget.ImageView p0, float p1);
	
	/**
	 * Created lazily on the first add; it stays null if the runtime never adds a reference.
	 */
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
