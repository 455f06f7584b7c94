/*
 * Serializes refresh messages to JSON text for the scrum WebSocket endpoint, which registers this
 * class as its encoder. Each encode call writes through the calling thread's own ObjectMapper, so
 * threads never share one mapper instance.
 */
package app.scrum.websocket;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vp.vpserver.shared.scrum.refresh.ScRefreshMessageDTO;

import java.io.IOException;
import java.io.Writer;

import javax.websocket.EncodeException;
import javax.websocket.Encoder;
import javax.websocket.EndpointConfig;

public class RefreshMessageEncoder implements Encoder.TextStream<ScRefreshMessageDTO> {
    private ThreadLocal<ObjectMapper> mapper = new MapperThreadLocal(this);

    @Override
    public void init(EndpointConfig config) {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void encode(ScRefreshMessageDTO scRefreshMessageDTO, Writer writer) throws EncodeException, IOException {
        this.mapper.get().writeValue(writer, scRefreshMessageDTO);
    }
}
