/*
 * Receives queue deliveries and forwards each one to a ProcessVPPJobProcessor, logging receipt and
 * completion with one shared timestamp. While a shutdown is requested it rejects each delivery
 * with requeue instead of handling it.
 */
package app.big;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;

import java.io.IOException;

import projectquery.ProcessVPPJobProcessor;
import v.AppLog.ErrorLogger;

public class VppJobConsumer extends DefaultConsumer {

    final ProcessVPPJobProcessor processor;

    public VppJobConsumer(ProcessVPPJobProcessor processor, Channel channel) {
        super(channel);
        this.processor = processor;
    }

    @Override
    public void handleDelivery(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) throws IOException {
        if (ProcessVPPJobProcessor.shutdownRequested.get()) {
            // The nack goes through the processor's channel. With multiple set to false and
            // requeue set to true, only this message goes back to the queue, so it can be
            // delivered again later.
            processor.channel.basicNack(
                    envelope.getDeliveryTag(),
                    false,
                    true // requeue
            );
            ErrorLogger.logMessage("shutdown... skip handle");
            return;
        }
        try {
            // The shared processing flag is set for the whole of handling and cleared in finally,
            // so it returns to false even when handling throws.
            ProcessVPPJobProcessor.processing.set(true);
            String msg = new String(body, "UTF-8");
            long t = System.currentTimeMillis();
            ErrorLogger.logMessage(t + ": Received: " + msg);
            processor.handleDelivery(consumerTag, envelope, properties, body);
            ErrorLogger.logMessage(t + ": Handled.");
        } finally {
            ProcessVPPJobProcessor.processing.set(false);
        }
    }
}
