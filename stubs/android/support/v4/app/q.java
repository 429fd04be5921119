// Stand-in for the support library's FragmentTransaction, shipped as android.support.v4.app.q;
// wraps the framework's android.app.FragmentTransaction.
package android.support.v4.app;

@SuppressWarnings("deprecation")
public class q {

	private final android.app.FragmentTransaction t;

	q(android.app.FragmentTransaction t) {
		this.t = t;
	}

	/** add(containerId, fragment). */
	public q b(int containerId, f fragment) {
		t.add(containerId, fragment);
		return this;
	}

	/** add(containerId, fragment, tag). */
	public q c(int containerId, f fragment, String tag) {
		t.add(containerId, fragment, tag);
		return this;
	}

	/** replace(containerId, fragment). */
	public q j(int containerId, f fragment) {
		t.replace(containerId, fragment);
		return this;
	}

	/** replace(containerId, fragment, tag). */
	public q k(int containerId, f fragment, String tag) {
		t.replace(containerId, fragment, tag);
		return this;
	}

	/** commit. */
	public int e() {
		return t.commit();
	}
}
