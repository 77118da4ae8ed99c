/* Stand-in for BlurView's BlurAlgorithm (eightbitlab.com.blurview): the type setupWith takes. */
package eightbitlab.com.blurview;

/**
 * Declares no methods, unlike BlurView's BlurAlgorithm, which declares blur and destroy.
 */
public interface BlurAlgorithm {
}
