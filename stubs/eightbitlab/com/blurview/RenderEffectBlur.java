/* Stand-in for BlurView's RenderEffectBlur (eightbitlab.com.blurview), the API 31+ algorithm. */
package eightbitlab.com.blurview;

public class RenderEffectBlur implements BlurAlgorithm {
}
