/*
 * Declares no methods, so implementing it adds no behaviour.
 */
package garbevik.ad;

public interface PromotionEventListener {
}
