// Stand-in for Universal Image Loader's FailReason, shipped as b.a.a.b.k.a_2;
// wraps the served library's FailReason.
package b.a.a.b.k;

import com.nostra13.universalimageloader.core.assist.FailReason;

public class a_2 {

	final FailReason reason;

	public a_2(FailReason reason) {
		this.reason = reason;
	}
}
