// Stand-in for Universal Image Loader's ImageScaleType, shipped as b.a.a.b.k.d_2;
// mapped by name onto the served library's enum.
package b.a.a.b.k;

public enum d_2 {
	NONE, NONE_SAFE, IN_SAMPLE_POWER_OF_2, IN_SAMPLE_INT, EXACTLY, EXACTLY_STRETCHED
}
