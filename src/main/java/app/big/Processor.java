/*
 * Single-method contract that the relationship processors implement to update their context's
 * JSON.
 */
package app.big;

interface Processor {

    public void process();
}
