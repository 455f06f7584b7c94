package app.util;

/**
 * Answers whether the component library is licensed for a product code. No licence is
 * installed here, so every product is unlicensed.
 */
public final class Verifier {

    private Verifier() {
    }

    public static boolean verify(int product) {
        return false;
    }

    public static boolean verify(String className, int product) {
        InstanceCounter.register(className, product);
        return false;
    }

    public static boolean isValid(int product) {
        return verify(product);
    }

    public static boolean check(int product) {
        return verify(product);
    }

    public static boolean isVerified(int product) {
        return verify(product);
    }
}
