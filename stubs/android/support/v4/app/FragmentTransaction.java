// Stand-in for the support library's FragmentTransaction; wraps the framework's
// android.app.FragmentTransaction.
package android.support.v4.app;

@SuppressWarnings("deprecation")
public class FragmentTransaction {

	private final android.app.FragmentTransaction t;

	FragmentTransaction(android.app.FragmentTransaction t) {
		this.t = t;
	}

	public FragmentTransaction add(int containerId, Fragment fragment) {
		t.add(containerId, fragment);
		return this;
	}

	public FragmentTransaction add(int containerId, Fragment fragment, String tag) {
		t.add(containerId, fragment, tag);
		return this;
	}

	public FragmentTransaction replace(int containerId, Fragment fragment) {
		t.replace(containerId, fragment);
		return this;
	}

	public FragmentTransaction replace(int containerId, Fragment fragment, String tag) {
		t.replace(containerId, fragment, tag);
		return this;
	}

	public int commit() {
		return t.commit();
	}
}
