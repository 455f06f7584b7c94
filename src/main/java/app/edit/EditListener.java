package app.edit;

import java.util.EventListener;

/**
 * Judges an edit; null or an accepted result lets it pass.
 */
public interface EditListener extends EventListener {

    EditResult edit(EditEvent event);
}
