/*
 * Segments a fixed Vietnamese quoted passage into sentences with SegmentationSentence.process and
 * prints each sentence on its own line.
 */
package vbee.nlp.segmentation;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import vbee.nlp.segmentation.sentence.SegmentationSentence;

public class Demo {
 
    public static void main(String[] args) {
        try {

            String inputText = "\"Khi thẩm vấn, bị cáo cũng có những phân tích đánh giá, mong muốn HĐXX, VKS phân tích trên cơ sở những hành vi ấy để từ đó bị cáo được hưởng những chính sách giảm nhẹ hình sự. Từ khi điều tra, khi có cáo trạng và đến khi ra tòa bị cáo đã nhận tội, lỗi đến đâu bị cáo nhận đến đó, không đổ lỗi cho ai, trách nhiệm thuộc về bị cáo. Mong muốn HĐXX xem xét giảm hình phạt cho bị cáo ở mức thấp nhất của khung hình phạt\"- bị cáo Vĩnh nói.\n";
            List<String> sentences = SegmentationSentence.process(inputText);
            for(String sentence: sentences){
                System.out.println(sentence);
            }

        } catch (Exception ex) {
            // Any exception from segmentation is logged at SEVERE with a null message, so the
            // record carries only the exception and its stack trace.
            Logger.getLogger(Demo.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
