/*
 * Stand-in for the TTS server that SegmentationPhrase calls; the real server is another program.
 * It takes one JSON request a connection ({"INPUT_TEXT", "VOICE", "OUTPUT_TYPE"}) and answers with
 * the realised acoustic parameters of INPUT_TEXT: a <p> holding an <s> for each sentence, a
 * <phrase> for each comma-separated part, a <t> for each word with its <syllable> and one <ph> a
 * letter, whose d (ms) and end (s) come from a fixed duration for vowels and one for consonants,
 * and a <boundary> closing each phrase. It synthesises no sound.
 * Start: java vbee.tts.TtsServer PORT (it listens on localhost).
 */
package vbee.tts;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.Normalizer;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Serves one connection at a time: run reads the whole request until the client closes its side,
 * takes only INPUT_TEXT from the JSON, and writes back the document that realise builds, indented.
 * The end times keep adding up across the whole text, with a pause after each phrase: 200 ms after
 * every phrase of a sentence but the last, and 400 ms after the last. Once the server socket is
 * closed, the loop stops and the error from the pending accept is not printed.
 */
public class TtsServer implements Runnable {

    private static final double VOWEL_DURATION = 112.5;
    private static final double CONSONANT_DURATION = 67.25;
    private static final String VOWELS = "aeiouy";

    private final ServerSocket serverSocket;

    public TtsServer(int port) throws IOException {
        this.serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void close() throws IOException {
        serverSocket.close();
    }

    @Override
    public void run() {
        while (!serverSocket.isClosed()) {
            try (Socket socket = serverSocket.accept()) {
                InputStream is = socket.getInputStream();
                ByteArrayOutputStream request = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int count;
                while ((count = is.read(buffer)) > 0) {
                    request.write(buffer, 0, count);
                }
                JSONObject object = (JSONObject) new JSONParser().parse(request.toString("UTF-8"));
                Transformer transformer = TransformerFactory.newInstance().newTransformer();
                transformer.setOutputProperty(OutputKeys.INDENT, "yes");
                transformer.transform(new DOMSource(realise((String) object.get("INPUT_TEXT"))),
                        new StreamResult(socket.getOutputStream()));
            } catch (Exception e) {
                if (!serverSocket.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    static Document realise(String inputText) throws Exception {
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = document.createElement("vbee");
        root.setAttribute("version", "0.1");
        root.setAttribute("xml:lang", "vi");
        document.appendChild(root);
        Element p = (Element) root.appendChild(document.createElement("p"));
        double time = 0;
        for (String sentenceText : inputText.split("[.!?…]+")) {
            if (sentenceText.trim().isEmpty()) {
                continue;
            }
            Element sentence = (Element) p.appendChild(document.createElement("s"));
            String[] phraseTexts = sentenceText.split("[,;:]+");
            for (int i = 0; i < phraseTexts.length; i++) {
                Element phrase = (Element) sentence.appendChild(document.createElement("phrase"));
                for (String word : phraseTexts[i].replaceAll("[\\p{Punct}“”]", " ").trim().split("\\s+")) {
                    if (word.isEmpty()) {
                        continue;
                    }
                    Element token = (Element) phrase.appendChild(document.createElement("t"));
                    token.setTextContent(word);
                    Element syllable = (Element) token.appendChild(document.createElement("syllable"));
                    syllable.setAttribute("ph", word.toLowerCase());
                    for (char letter : word.toLowerCase().toCharArray()) {
                        String base = Normalizer.normalize(String.valueOf(letter), Normalizer.Form.NFD);
                        double duration = VOWELS.indexOf(base.charAt(0)) >= 0 ? VOWEL_DURATION : CONSONANT_DURATION;
                        time += duration / 1000;
                        Element ph = (Element) syllable.appendChild(document.createElement("ph"));
                        ph.setAttribute("p", String.valueOf(letter));
                        ph.setAttribute("d", String.valueOf(duration));
                        ph.setAttribute("end", String.format(Locale.ROOT, "%.4f", time));
                    }
                }
                double pause = i < phraseTexts.length - 1 ? 200 : 400;
                time += pause / 1000;
                Element boundary = (Element) phrase.appendChild(document.createElement("boundary"));
                boundary.setAttribute("duration", String.valueOf((int) pause));
            }
        }
        return document;
    }

    public static void main(String[] args) throws IOException {
        TtsServer server = new TtsServer(Integer.parseInt(args[0]));
        System.out.println("Stand-in TTS server on localhost:" + server.getPort());
        server.run();
    }
}
