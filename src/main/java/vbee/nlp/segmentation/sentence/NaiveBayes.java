/*
 * Loads a trained naive Bayes model and a set of listed words into static state, then decides
 * whether a binary feature vector belongs to class 1 or class 0. readFileResultOfTraning reads
 * rows of four numbers and calculateProbabilityArray turns them into per-feature ratios and class
 * priors. classify multiplies one ratio pair per feature by the priors. The model must be loaded
 * before classify is called, and the word list before inBriefs. Because all state is static, a
 * later load replaces the earlier one for every caller.
 */
package vbee.nlp.segmentation.sentence;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;

public class NaiveBayes {

  /**
   * One row of four values per feature, followed by a final totals row; after loading, entries 2
   * and 3 of that last row hold the priors of the two classes.
   */
  private static ArrayList<Float[]> probabilitys = null;
  /**
   * Number of rows read minus the totals row, for example 7 rows give 6 features.
   */
  public static int numberOfFeatures;
  private static HashSet<String> briefList = null;

  public static void init(InputStream isBayes, InputStream isBrief) throws Exception {
    readBriefList(isBrief);
    readFileResultOfTraning(isBayes);
  }

  /**
   * Loads each resource from the class's package only while its field is still null, so repeated
   * calls do not reload; the two-stream overload always reloads.
   */
  public static void init() throws Exception {
    if (probabilitys == null) {
      readFileResultOfTraning(
          NaiveBayes.class.getResourceAsStream("native_bayes_result_6F")
      );
    }
    if (briefList == null) {
        readBriefList(NaiveBayes.class.getResourceAsStream("brief.txt"));
    }
  }
  
  public static void readBriefList(InputStream is) throws Exception {
    System.out.println("Load brief list...");
    if (is == null) {
      throw new java.lang.Exception("readBriefList input stream null");
    }
    // Replaces any earlier set; every line, including an empty one, is stored exactly as read.
    briefList = new HashSet<String>();
    BufferedReader br = new BufferedReader(new InputStreamReader(is));
    String line;
    while ((line = br.readLine()) != null) {
      briefList.add(line);
    }
    if (br != null) {
      br.close();
    }
  }

  public static void readFileResultOfTraning(InputStream is) throws Exception {
    System.out.println("load file result of traning...");
    if (is == null) {
      throw new java.lang.Exception("readFileResultOfTraning input stream null");
    }
    BufferedReader br = new BufferedReader(new InputStreamReader(is));
    // Expects one value per line: a row count, then four floats for each row, so a count of 7
    // needs 28 further lines.
    int countOfColumns = Integer.parseInt(br.readLine()); //first line is number of features
    numberOfFeatures = countOfColumns - 1; //last column in native_bayes_result is label		
    probabilitys = new ArrayList<Float[]>();
    for (int i = 0; i < countOfColumns; ++i) {
      Float[] probabilityInOneRow = new Float[4];
      for (int j = 0; j < 4; ++j) {
        probabilityInOneRow[j] = Float.parseFloat(br.readLine());
      }
      probabilitys.add(probabilityInOneRow);
    }
    // Must run exactly once after all rows are read, because it divides values in place and a
    // second pass would divide them again.
    calculateProbabilityArray();
    if (br != null) {
      br.close();
    }
  }
  
  public static boolean inBriefs(String text) throws Exception {
    if (briefList == null) {
      throw new java.lang.Exception("brief list is null");
    }
    return briefList.contains(text);
  }

  private static void calculateProbabilityArray() throws Exception {
    if (probabilitys == null) {
      throw new java.lang.Exception("probabilitys is null");
    }
    // Entries 0 and 2 are divided by the totals row's entry 0, and entries 1 and 3 by its entry 1.
    for (int i = 0; i < numberOfFeatures; ++i) {
      probabilitys.get(i)[0] /= probabilitys.get(numberOfFeatures)[0];
      probabilitys.get(i)[1] /= probabilitys.get(numberOfFeatures)[1];
      probabilitys.get(i)[2] /= probabilitys.get(numberOfFeatures)[0];
      probabilitys.get(i)[3] /= probabilitys.get(numberOfFeatures)[1];
    }
    // Turns the totals into priors, for example totals 30 and 70 give 0.3 and 0.7.
    probabilitys.get(numberOfFeatures)[2] = probabilitys.get(numberOfFeatures)[0]
            /
            (probabilitys.get(numberOfFeatures)[0] + probabilitys.get(numberOfFeatures)[1]);
    probabilitys.get(numberOfFeatures)[3] = 1 - probabilitys.get(numberOfFeatures)[2];
  }

  /**
   * A feature equal to 1 uses entries 0 and 1 of its row; any other value uses entries 2 and 3.
   * The vector needs at least numberOfFeatures entries.
   */
  public static int classify(int[] vector) { //vector is array of features
    float[] negativeAndAffirmative = new float[2];
    negativeAndAffirmative[0] = 1;
    negativeAndAffirmative[1] = 1;

    for (int i = 0; i < numberOfFeatures; ++i) {
      getProbability(i, vector[i], negativeAndAffirmative);
    }

    negativeAndAffirmative[0] *= probabilitys.get(numberOfFeatures)[2];
    negativeAndAffirmative[1] *= probabilitys.get(numberOfFeatures)[3];

    // A tie returns 0, for example scores 0.02 and 0.01 return 1, while equal scores return 0.
    return negativeAndAffirmative[0] > negativeAndAffirmative[1] ? 1 : 0;
  }

  private static void getProbability(int column, int valueOfColumn, float[] negative_and_affirmative) {
    if (valueOfColumn == 1) {
      negative_and_affirmative[0] *= probabilitys.get(column)[0];
      negative_and_affirmative[1] *= probabilitys.get(column)[1];
    }
    else {
      negative_and_affirmative[0] *= probabilitys.get(column)[2];
      negative_and_affirmative[1] *= probabilitys.get(column)[3];
    }
  }
}
