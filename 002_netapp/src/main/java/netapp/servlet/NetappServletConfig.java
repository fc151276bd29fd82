/*
 * Builds a servlet config from one initArgs string. Commas become line breaks, and each line is
 * split at its first '=' into key and value. For example "a=1,b=x=y,junk" stores a as "1" and b as
 * "x=y", and skips "junk". A null string leaves the table empty. A repeated key keeps its last
 * value.
 */
package netapp.servlet;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

class NetappServletConfig implements ServletConfig {

  private Properties servletProperties = new Properties();
  private ServletContext context;
  private String servletName;

  NetappServletConfig(ServletContext context, String servletName, String servletArgs) {
    this.context = context;
    this.servletName = servletName;
    if (servletArgs == null) return;

    // comma-separated key=value pairs
    servletArgs = servletArgs.replace(',', '\n');
    StringReader properties = new StringReader(servletArgs);
    BufferedReader in = new BufferedReader(properties);
    String p;

    try {
      while ((p = in.readLine()) != null) {
	int index = p.indexOf("=");
	if (index == -1) continue;
	String key = p.substring(0, index);
	String value = p.substring(index + 1, p.length());
	if (key != null && value != null)
	    servletProperties.put(key, value);
      }
    }
    catch(IOException e) {
      System.err.println("Cannot read initial arguments for servlet " +
			 servletName + ": ");
    }
  }

  public ServletContext getServletContext() {
    return context;
  }

  public String getInitParameter(String name) {
    return (String)servletProperties.get(name);
  }

  /**
   * Key order comes from Properties, not necessarily the order given in initArgs.
   */
  public Enumeration getInitParameterNames() {
    return servletProperties.propertyNames();
  }
}
