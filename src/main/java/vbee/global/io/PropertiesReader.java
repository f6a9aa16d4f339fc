/*
 * Loads a properties resource once into a lazily created shared instance, and offers static
 * helpers that read a properties file from disk or copy a Properties object's keys, values or
 * pairs into maps, lists or arrays. The constructor loads the resource and then copies it into a
 * map through the same pair-copying helper.
 */
package vbee.global.io;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

public class PropertiesReader {

	private static PropertiesReader me;	
	
	/**
	 * Copy of the loaded properties, built once in the constructor; later changes to the
	 * properties field do not reach it.
	 */
	HashMap<String, String> proMap;

	private static final String PROPERTIES_FILE = "tests.properties";
	
	Properties properties = new Properties();
	
	private PropertiesReader() {		
		// The name is resolved relative to this class's package on the classpath.
		try (InputStream is = PropertiesReader.class.getResourceAsStream(PROPERTIES_FILE)) {
			properties.load(is);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		proMap = getKeyValueList(properties);
	}
	
	public static PropertiesReader getInstance(){
		if (me == null) {
			me = new PropertiesReader();
		}
		
		return me;
	}
	
	/**
	 * Read properties from a file
	 * @param propertiesFileName
	 * @return
	 * @throws Exception
	 */
	public static Properties readProperties(String propertiesFileName) throws Exception {
		Properties pros = new Properties();
		
		try (FileReader reader = new FileReader(propertiesFileName)) {
			pros.load(reader);
			return pros;
		} catch (IOException e) {
			// Any read failure, such as a missing file, is wrapped in a checked generic Exception.
			throw new Exception(e);
		}
	}
	
	/**
	 * @param pros the properties you want to read
	 * @return the list of elements in properties as a key-value list
	 */
	public static HashMap<String, String> getKeyValueList(Properties pros){
		HashMap<String, String> result = new HashMap<String, String>();
		
		Set<?> proSet = pros.keySet();
		Iterator<?> itr = proSet.iterator();
		while (itr.hasNext()) {
			String pro = (String) itr.next();
			result.put(pro, pros.getProperty(pro));
		}
		
		return result;
	}
	
	public static List<String> getKeyList(Properties pros){
		List<String> result = new ArrayList<String>();
		
		Set<?> proSet = pros.keySet();
		Iterator<?> itr = proSet.iterator();
		while (itr.hasNext()) {
			result.add((String) itr.next());
		}
		
		return result;
	}
	
	public static String[] getKeys(Properties pros){
		int i = 0;
		
		Set<?> proSet = pros.keySet();
		Iterator<?> itr = proSet.iterator();
		// The array is sized from the key set, so the loop fills each slot exactly once.
		String[] result = new String[proSet.size()];
		while (itr.hasNext()) {
			result[i++] = (String) itr.next();
		}
		
		return result;
	}
	
	public static List<String> getValueList(Properties pros){
		List<String> result = new ArrayList<String>();
		
		Set<?> proSet = pros.keySet();
		Iterator<?> itr = proSet.iterator();
		while (itr.hasNext()) {
			String pro = (String) itr.next();
			result.add(pros.getProperty(pro));
		}
		
		return result;
	}
	
	public static String[] getValues(Properties pros){
		Set<?> proSet = pros.keySet();
		Iterator<?> itr = proSet.iterator();
		// Values come out in the key set's iteration order, which Properties does not sort.
		String[] result = new String[proSet.size()];
		int i = 0;
		while (itr.hasNext()) {
			String pro = (String) itr.next();			
			result[i++] = pros.getProperty(pro);
		}
		
		return result;
	} 
}
