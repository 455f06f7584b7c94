/*
 * Builds pricing-page URLs. The serviceName "explainer" selects one base address, and any other
 * name, including null, selects the other. Every link carries licensetype=subscription.
 */
package app.org;

public class PricingLink extends EmbeddedUrlBuilder {
    public PricingLink(String serviceName) {
        super("explainer".equals(serviceName) ? "https://explainer.vendor.example/pricing/" : "https://online.vendor.example/pricing/");
        this.addStringParameter("licensetype", "subscription");
    }
}
