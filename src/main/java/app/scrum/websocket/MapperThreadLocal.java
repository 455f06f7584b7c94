/*
 * Gives each thread its own ObjectMapper, which initialValue creates on that thread's first get(),
 * for RefreshMessageEncoder to use.
 */
package app.scrum.websocket;

import com.fasterxml.jackson.databind.ObjectMapper;

class MapperThreadLocal extends ThreadLocal {
    final RefreshMessageEncoder encoder;

    MapperThreadLocal(RefreshMessageEncoder refreshMessageEncoder) {
        this.encoder = refreshMessageEncoder;
    }

    protected ObjectMapper createMapper() {
        return new ObjectMapper();
    }

    @Override
    protected Object initialValue() {
        return createMapper();
    }
}
