/*
 * Subclasses the Shell item renderer base class so that building its Android view is done by
 * managed code. onCreateView is the only overridden method; everything else comes from the base
 * renderer. Two constructors mirror the base ones, and each activates the managed peer with the
 * matching managed signature.
 */
package drasatix;

public class CustomShellItemRenderer
	extends crc640ec207abc449b2ca.ShellItemRenderer
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onCreateView:(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;:GetOnCreateView_Landroid_view_LayoutInflater_Landroid_view_ViewGroup_Landroid_os_Bundle_Handler\n" +
			"";
		mono.android.Runtime.register ("Tsh.MiTripleS.Mobile.Maui.Platforms.Android.Renderers.CustomShellItemRenderer, Tsh.MiTripleS.Mobile.Maui", CustomShellItemRenderer.class, __md_methods);
	}

	public CustomShellItemRenderer ()
	{
		super ();
		if (getClass () == CustomShellItemRenderer.class) {
			mono.android.TypeManager.Activate ("Tsh.MiTripleS.Mobile.Maui.Platforms.Android.Renderers.CustomShellItemRenderer, Tsh.MiTripleS.Mobile.Maui", "", this, new java.lang.Object[] {  });
		}
	}

	public CustomShellItemRenderer (int layoutId)
	{
		super (layoutId);
		if (getClass () == CustomShellItemRenderer.class) {
			// Passing layoutId both to super and to Activate, with the System.Int32 signature,
			// makes the managed peer run its int constructor with the same value.
			mono.android.TypeManager.Activate ("Tsh.MiTripleS.Mobile.Maui.Platforms.Android.Renderers.CustomShellItemRenderer, Tsh.MiTripleS.Mobile.Maui", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { layoutId });
		}
	}


	@Override
	public android.view.View onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState)
	{
		return n_onCreateView (inflater, container, savedInstanceState);
	}

	private native android.view.View n_onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState);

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
