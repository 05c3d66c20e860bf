/*
 * Reads game data from Android XML resources with a pull parser: parseClothes turns shape entries
 * into Clothes objects and parseColor turns color entries into MyColor objects. Both walk the
 * event stream in one loop. The result list is created on START_DOCUMENT, the current item is
 * filled from nested start tags, and it is appended when its closing tag arrives. The loop stops
 * at the root end tag. The instance side only wraps a URL given to the constructor and opens a
 * stream on it, and neither static parser uses it. Any failure is logged and rethrown as a
 * RuntimeException, and the parser is closed in every case.
 */
package com.seltaro.socks;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.seltaro.utils.BasicPosition;
import com.seltaro.utils.Clothes;
import com.seltaro.utils.MyColor;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class BaseParser {
	private final URL feedUrl;
	
	
	/**
	 * A malformed address becomes an unchecked exception, so construction fails at once and
	 * callers need no try block.
	 */
	protected BaseParser(String feedUrl){
		try {
			this.feedUrl = new URL(feedUrl);
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		}
	}

	protected InputStream getInputStream() {
		try {
			// Opens a new connection on every call, and an IOException comes back wrapped in a
			// RuntimeException.
			return feedUrl.openConnection().getInputStream();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	
	
	/**
	 * Tag names that both parsers compare case-insensitively. The clothes parser mixes these
	 * constants with literal tag names.
	 */
	static final String SHAPES = "shapes";
	static final String SHAPE = "shape";
	static final String COLOR = "color";
	static final String COLORABLE = "colorable";
	static final String BITMAP = "bitmap";
    
    /**
     * The list is created only on the START_DOCUMENT event, so the result stays null if the loop
     * never handles that event.
     */
    public static ArrayList<Clothes> parseClothes(Context c, int resID) {
    	ArrayList<Clothes> clothes = null;
    	// There is a single positions list for the whole document, and every shape created below
    	// refers to it.
    	ArrayList<BasicPosition>  positions = new ArrayList<BasicPosition>();
    	
    	XmlResourceParser parser = c.getResources().getXml(resID);
    	
		try {
			int eventType = parser.getEventType();
			
			Clothes currentClothes = null;
			Clothes subClothes = null;
			boolean done = false;
			while (eventType != XmlPullParser.END_DOCUMENT && !done){
				String name = null;
				switch (eventType){
					case XmlPullParser.START_DOCUMENT:
						clothes = new ArrayList<Clothes>();
						break;
					case XmlPullParser.START_TAG:
						name = parser.getName();
						if (name.equalsIgnoreCase("peg")) {
							BasicPosition p = new BasicPosition();
							for (int i = 0; i < parser.getAttributeCount(); i++){
								String attribute = parser.getAttributeName(i).toLowerCase();
								if (attribute.equals("x_off")){
									// Offsets are parsed as floats, so a non-numeric value throws
									// NumberFormatException, which the catch turns into a
									// RuntimeException. Other attributes are ignored, and a
									// missing x_off or y_off is simply not set here.
									p.x = Float.parseFloat(parser.getAttributeValue(i));
								} else if (attribute.equals("y_off")){
									p.y = Float.parseFloat(parser.getAttributeValue(i));
								}
							}
							positions.add(p);
						} else if (name.equalsIgnoreCase(SHAPE)){
							currentClothes = new Clothes();
							// The list is shared by reference, so pegs read after this shape also
							// show up in it.
							currentClothes.positions = positions;
						} else if (currentClothes != null){
							// "id", "name", "color", "dark" and the "sub" variants are read but ignored
							if (name.equalsIgnoreCase("id")){
							} else if (name.equalsIgnoreCase("name")){
							} else if (name.equalsIgnoreCase(COLOR)){
							} else if (name.equalsIgnoreCase(BITMAP)){
								// nextText consumes the element's text and stops on its end tag.
								// The END_TAG case below therefore never handles bitmap, colorable
								// or the sub variants.
								currentClothes.setBitmapString(parser.nextText());
							} else if (name.equalsIgnoreCase("dark")){
							} else if (name.equalsIgnoreCase(COLORABLE)){
								currentClothes.setColorable(Boolean.parseBoolean(parser.nextText()));
							} else if (name.equalsIgnoreCase("component")){
								// A component starts a nested Clothes. The following sub tags fill
								// it, and the component end tag attaches it to the current shape.
								subClothes = new Clothes();
							} else if (subClothes != null){
								if (name.equalsIgnoreCase("subcolor")){
								} else if (name.equalsIgnoreCase("subbitmap")){
									subClothes.setBitmapString(parser.nextText());
								} else if (name.equalsIgnoreCase("subcolorable")){
									subClothes.setColorable(Boolean.parseBoolean(parser.nextText()));
								} else if (name.equalsIgnoreCase("subdark")){
								}
							}
						}
						break;
					case XmlPullParser.END_TAG:
						name = parser.getName();
						// A shape is appended only if one was started. The shapes end tag ends the
						// loop before END_DOCUMENT is reached.
						if (name.equalsIgnoreCase(SHAPE) && currentClothes != null){
							clothes.add(currentClothes);
						} else if (name.equalsIgnoreCase(SHAPES))
							done = true;
						else if (name.equalsIgnoreCase("component")){
							currentClothes.addSubClothes(subClothes);
						}
						break;
					default:
						break;
				}
				
				// The parser advances only after the current event has been handled, so every
				// event reaches the switch exactly once.
				eventType = parser.next();
			
		}
} catch (Exception e) {
   // Every exception, parse or I/O, is logged with its stack trace, then rethrown unchecked so the
   // caller gets no partial list.
   Log.e("AndroidNews::PullFeedParser", e.getMessage(), e);
   throw new RuntimeException(e);
   
} finally {
   parser.close();
}

    return clothes;

	}
    
    public static ArrayList<MyColor> parseColor(Context c, boolean basic) {
    	ArrayList<MyColor> colors = null;

    	XmlResourceParser parser;
    	if (basic == false)
    		parser = c.getResources().getXml(R.xml.colors);
    	else
    		parser = c.getResources().getXml(R.xml.basiccolors);
    	
		try {
			int eventType = parser.getEventType();
			
			MyColor currentMyColor = null;
			boolean done = false;
			while (eventType != XmlPullParser.END_DOCUMENT && !done){
				String name = null;
				switch (eventType){
					case XmlPullParser.START_DOCUMENT:
						colors = new ArrayList<MyColor>();
						break;
					case XmlPullParser.START_TAG:
						name = parser.getName();
						if (name.equalsIgnoreCase("color")){
							currentMyColor = new MyColor();
						} else if (currentMyColor != null){
							if (name.equalsIgnoreCase("value")){
								currentMyColor.setColor(parser.nextText());
							} else if (name.equalsIgnoreCase("dark")){
								currentMyColor.setDark(parser.nextText());
							} else if (name.equalsIgnoreCase("light")){
								currentMyColor.setLight(parser.nextText());
							} else if (name.equalsIgnoreCase("name")){
								currentMyColor.setName(parser.nextText());
							} else if (name.equalsIgnoreCase("alpha")){
								currentMyColor.setAlpha(parser.nextText());
							}
						}
						break;
					case XmlPullParser.END_TAG:
						name = parser.getName();
						if (name.equalsIgnoreCase("color") && currentMyColor != null){
							colors.add(currentMyColor);
						} else if (name.equalsIgnoreCase("colors")){
							done = true;
						}
						break;
					default:
						break;
				}
				
				eventType = parser.next();
			
		}
} catch (Exception e) {
   Log.e("AndroidNews::PullFeedParser", e.getMessage(), e);
   throw new RuntimeException(e);
   
} finally {
   parser.close();
}

    return colors;

	}

}
