// Stand-in for the component container: resolves a component name such as
// /atg/searchadmin/adminui/Configuration once and keeps the object. The component is described by
// <name>.properties on the class path: $class names the class to make, every other key is set as a
// bean property (a list property takes comma-separated values); a value that names another
// component (it starts with "/") is resolved to that component unless the property takes Strings.
// Pages and tests may also put a component of their own under a name. A component with an
// absoluteName property is given the name it is known by.
package atg.searchadmin.nucleus;

import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.NameNotFoundException;
import javax.naming.NamingException;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;

public class NucleusComponents {

  private static final String SCHEME = "dynamo:";

  private static final Map<String, Object> COMPONENTS = new ConcurrentHashMap<String, Object>();

  /** Looks a component up by its "dynamo:/path" name; throws NamingException when none is there. */
  public static Object lookup(String pName) throws NamingException {
    String path = pName.startsWith(SCHEME) ? pName.substring(SCHEME.length()) : pName;
    Object component = resolve(path);
    if (component == null) {
      throw new NameNotFoundException(pName);
    }
    return component;
  }

  /** Puts the component under the path, in place of any there. */
  public static void putComponent(String pPath, Object pComponent) {
    try {
      setAbsoluteName(pComponent, pPath);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Component " + pPath + " cannot be named", e);
    }
    COMPONENTS.put(pPath, pComponent);
  }

  /** The component at the path, made on first use; null when no such component is described. */
  public static synchronized Object resolve(String pPath) {
    Object component = COMPONENTS.get(pPath);
    if (component != null) {
      return component;
    }
    InputStream in = NucleusComponents.class.getResourceAsStream(pPath + ".properties");
    if (in == null) {
      return null;
    }
    try {
      Properties props = new Properties();
      try {
        props.load(in);
      } finally {
        in.close();
      }
      component = Class.forName(props.getProperty("$class"), true,
          NucleusComponents.class.getClassLoader()).newInstance();
      COMPONENTS.put(pPath, component);
      setAbsoluteName(component, pPath);
      for (String name : props.stringPropertyNames()) {
        if (!name.startsWith("$")) {
          setProperty(component, name, props.getProperty(name).trim());
        }
      }
      return component;
    } catch (IOException | ReflectiveOperationException e) {
      COMPONENTS.remove(pPath);
      throw new IllegalStateException("Component " + pPath + " cannot be made", e);
    }
  }

  private static void setAbsoluteName(Object pComponent, String pPath)
      throws ReflectiveOperationException {
    if (PropertyUtils.isWriteable(pComponent, "absoluteName")) {
      PropertyUtils.setProperty(pComponent, "absoluteName", pPath);
    }
  }

  private static void setProperty(Object pComponent, String pName, String pValue)
      throws ReflectiveOperationException {
    PropertyDescriptor descriptor = PropertyUtils.getPropertyDescriptor(pComponent, pName);
    Class<?> type = (descriptor == null) ? String.class : descriptor.getPropertyType();
    if (pValue.startsWith("/") && !type.isPrimitive() && !type.isArray()
        && !String.class.equals(type)) {
      PropertyUtils.setProperty(pComponent, pName, resolve(pValue));
    } else if (type.isArray() && pValue.startsWith("/")
        && !String.class.equals(type.getComponentType())) {
      String[] names = pValue.split("\\s*,\\s*");
      Object components = Array.newInstance(type.getComponentType(), names.length);
      for (int i = 0; i < names.length; i++) {
        Array.set(components, i, resolve(names[i]));
      }
      PropertyUtils.setProperty(pComponent, pName, components);
    } else if (type.isArray()) {
      BeanUtils.setProperty(pComponent, pName, pValue.split("\\s*,\\s*"));
    } else {
      BeanUtils.setProperty(pComponent, pName, pValue);
    }
  }

}
