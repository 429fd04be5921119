// Stand-in for the support library's Fragment, shipped as android.support.v4.app.f;
// simply the framework's android.app.Fragment.
package android.support.v4.app;

@SuppressWarnings("deprecation")
public class f extends android.app.Fragment {

	public f() {
	}
}
