/*
 * Streams a file's bytes into a JAX-RS response body as a StreamingOutput, copying 1 KB at a time
 * and flushing at the end. The input file is closed whether the copy succeeds or fails.
 */
package com.vp.vpserver.server.diagram.rest;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.ws.rs.core.StreamingOutput;

final class ExportDiagramUtilClosure implements StreamingOutput {
   final File file;

   ExportDiagramUtilClosure(File file) {
      this.file = file;
   }

   @Override
   public void write(OutputStream out) throws IOException {
      FileInputStream in = new FileInputStream(this.file);
      Throwable primaryError = null;

      try {
         byte[] buffer = new byte[1024];

         int len;
         while((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
         }

         out.flush();
      } catch (Throwable error) {
         primaryError = error;
         throw error;
      } finally {
         if (in != null) {
            // When the copy has already failed, an error from closing is attached to it as
            // suppressed, so the copy error is the one that propagates.
            if (primaryError != null) {
               try {
                  in.close();
               } catch (Throwable closeError) {
                  primaryError.addSuppressed(closeError);
               }
            } else {
               in.close();
            }
         }

      }

   }
}
