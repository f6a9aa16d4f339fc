/*
 * Turns text into XML block strings of at most maxToken tokens each, either by asking a TTS server
 * over a socket for acoustic parameters or by starting from bytes or a parsed document. Each
 * overload parses or forwards to the next, ending in process(Document, int), which reads the
 * phrases through AcoustHandle and serializes every block to a string.
 */
package vbee.nlp.segmentation.phrase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONObject;
import org.w3c.dom.Document;

import vbee.global.xml.DomUtils;

public class SegmentationPhrase {

    public static List<String> process(String ip, int port, String inputText, String voice, int maxToken) throws Exception {
        // Only this overload checks the limit; the byte and document overloads pass it straight to
        // Phrase.getBlocks.
        if (maxToken < 1) {
            throw new Exception("MAX_TOKEN need greate than 0");
        }

        try (Socket ttsSocket = new Socket(ip, port)) {
            DataOutputStream dos = new DataOutputStream(ttsSocket.getOutputStream());
            JSONObject object = new JSONObject();
            object.put("INPUT_TEXT", inputText);
            object.put("VOICE", voice);
            object.put("OUTPUT_TYPE", "REALISED_ACOUSTPARAMS");

            dos.write(object.toString().getBytes("UTF-8"));
            dos.flush();
            // Half-closing the output marks the end of the JSON request while the input stays open
            // for the reply.
            ttsSocket.shutdownOutput();
            DataInputStream dis = new DataInputStream(ttsSocket.getInputStream());
            byte[] buffer = new byte[8192];
            int count;
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // Reads until the server closes its side; read returns -1 at end of stream, which ends
            // the loop.
            while ((count = dis.read(buffer)) > 0) {
                outputStream.write(buffer, 0, count);
                buffer = new byte[8192];
            }
            byte[] output = outputStream.toByteArray();
            return process(output, maxToken);
        }
    }

    public static List<String> process(byte[] bytes, int maxToken) throws Exception {
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        Document acoustParam = DomUtils.parseDocument(bais);
        return process(acoustParam, maxToken);
    }

    /**
     * Unlike AcoustHandle.getBlocks, this sends every phrase through Phrase.getBlocks, so even
     * short phrases come back with a rebuilt phrase element. Building the AcoustHandle also
     * rewrites the ph d values inside acoustParam.
     */
    public static List<String> process(Document acoustParam, int maxToken) throws Exception{
        ArrayList<String> result = new ArrayList<String>();
        
        AcoustHandle acoustHandle = new AcoustHandle(acoustParam);
        ArrayList<Phrase> phrases = acoustHandle.getPhrases();
        ArrayList<Document> blocks = new ArrayList<Document>();
        for (Phrase phrase : phrases) {
            blocks.addAll(phrase.getBlocks(maxToken));
        }
        for(Document block: blocks){
            result.add(DomUtils.document2String(block));
        }
        return result;
    }
    
}
