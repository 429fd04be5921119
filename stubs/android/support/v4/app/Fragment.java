// Stand-in for the support library's Fragment; simply the framework's android.app.Fragment.
package android.support.v4.app;

@SuppressWarnings("deprecation")
public class Fragment extends android.app.Fragment {

	public Fragment() {
	}
}
