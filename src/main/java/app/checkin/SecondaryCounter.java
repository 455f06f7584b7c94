package app.checkin;

import core.document.ProjectDocument;

class SecondaryCounter extends ProjectDocument {

    SecondaryCounter(boolean p0, boolean p1) {
        super (p0,p1);
    }

    @Override
    public int getCount() {
        return super.getBaseCount();
    }
}
