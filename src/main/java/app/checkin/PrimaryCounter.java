/*
 * A ProjectDocument whose count is the base count kept by ProjectDocument.
 */
package app.checkin;

import core.project.ProjectDocument;

class PrimaryCounter extends ProjectDocument{

    PrimaryCounter(boolean p0, boolean p1) {
        super (p0,p1);
    }

    @Override
    public int getCount() {
        return super.getBaseCount();
    }
}
