/*
 * Converts objects between forms. It copies bean properties from one object to another through the
 * shared BasicPropertyConverter, and turns serializable objects into byte arrays and back with
 * Java serialization. toByteArray and toObject form a round trip, and toObject resolves classes
 * through the calling thread's context class loader.
 */
package cn.cc.cisp.util;

import cn.cc.cisp.util.common.BasicPropertyConverter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.InvocationTargetException;

public class EntityUtils {
    /**
     * 复制Bean对象
     * <p>
     * 调用后,Bean源对象将转换为Bean目标对象,其中包括从源对象的属性值
     *
     * @param source
     *            Bean源对象
     * @param target
     *            Bean目标对象
     */
    public static void ObjectToBean(Object source, Object target) throws IllegalAccessException, InvocationTargetException {
        // Delegates to the shared converter instance; reflection failures reach the caller as the
        // declared checked exceptions.
        BasicPropertyConverter.instance().copyProperties(source, target);
    }

    public static byte[] toByteArray(Object obj) throws IOException {
        // 将对应的Object转换成byte数组
        ByteArrayOutputStream byteOStream = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(byteOStream);
        oos.writeObject(obj);
        // Closing flushes the object stream's buffered data into the byte stream, so the array
        // must be taken only after this call or it may be truncated.
        oos.close();

        return byteOStream.toByteArray();
    }

    public static Object toObject(byte[] bytes) throws IOException, ClassNotFoundException {

        // 将对应的byte数组转换成Object
        ByteArrayInputStream byteIStream = new ByteArrayInputStream(bytes);

        // Captured before the anonymous subclass so that resolveClass looks classes up through the
        // caller thread's loader instead of the loader ObjectInputStream picks by default.
        final ClassLoader contextLoader = Thread.currentThread().getContextClassLoader();
        ObjectInputStream ois = new ObjectInputStream(byteIStream) {
            @Override
            protected Class resolveClass(ObjectStreamClass osc) throws ClassNotFoundException {
                // Passing true runs each resolved class's static initializers; a class the loader
                // cannot find raises ClassNotFoundException to the caller.
                return Class.forName(osc.getName(), true, contextLoader);
            }
        };
        return ois.readObject();
    }

}
