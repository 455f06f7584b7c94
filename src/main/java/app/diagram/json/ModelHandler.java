/*
 * Callback that ModelLoader runs on one loaded entry per matching row.
 */
package app.diagram.json;

interface ModelHandler {
    void handle(ModelEntry entry);
}
