// Stand-in for Universal Image Loader's QueueProcessingType, shipped as b.a.a.b.k.g;
// mapped by name onto the served library's enum.
package b.a.a.b.k;

public enum g {
	FIFO, LIFO
}
