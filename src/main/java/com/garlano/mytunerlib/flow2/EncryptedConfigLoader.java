package com.garlano.mytunerlib.flow2;

import com.garlano.mytunerlib.R;
import com.garlano.mytunerlib.common.Utf8Bytes;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.internal.Reflection;
import kotlin.text.Charsets;

public abstract class EncryptedConfigLoader {
    public static final Gson gson = new Gson();
    public static final int rawConfigRes = R.raw.itunerfree;

    public static final JsonObject decrypt(byte[] data) {
        try {
            ArrayList values = new ArrayList(data.length);
            for (byte b : data) {
                values.add(Integer.valueOf(b));
            }
            // Only the bytes from index 8629 on are kept
            ArrayList kept = new ArrayList();
            Iterator iterator = values.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                Object next = iterator.next();
                int nextIndex = index + 1;
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                int intValue = ((Number) next).intValue();
                Object value = null;
                if (index >= 8629) {
                    value = Integer.valueOf(intValue);
                }
                if (value != null) {
                    kept.add(value);
                }
                index = nextIndex;
            }
            Collection<Byte> keptBytes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(kept, 10));
            Iterator keptIterator = kept.iterator();
            while (keptIterator.hasNext()) {
                keptBytes.add((byte) ((Number) keptIterator.next()).intValue());
            }
            byte[] byteArray = CollectionsKt.toByteArray(keptBytes);
            byte[] copy = Arrays.copyOf(byteArray, byteArray.length);
            // The first 32 bytes and the rest are used separately
            byte[] prefixBytes = CollectionsKt.toByteArray(ArraysKt.toList(copy).subList(0, 32));
            byte[] payloadBytes = CollectionsKt.toByteArray(ArraysKt.toList(copy).subList(32, copy.length));
            byte[] nameBytes = {65, 69, 83};
            Class<?> loadedClass = Class.forName(Utf8Bytes.decodeUtf8(106, 97, 118, 97, 120, 46, 99, 114, 121, 112, 116, 111, 46, 67, 105, 112, 104, 101, 114));
            Class parameterClass = Class.forName(Utf8Bytes.decodeUtf8(106, 97, 118, 97, 46, 115, 101, 99, 117, 114, 105, 116, 121, 46, 75, 101, 121));
            Charset charset = Charsets.UTF_8;
            Object argument = Class.forName(Utf8Bytes.decodeUtf8(106, 97, 118, 97, 120, 46, 99, 114, 121, 112, 116, 111, 46, 115, 112, 101, 99, 46, 83, 101, 99, 114, 101, 116, 75, 101, 121, 83, 112, 101, 99))
                    .getConstructor(byte[].class, String.class)
                    .newInstance(prefixBytes, new String(nameBytes, charset));
            String factoryMethodName = Utf8Bytes.decodeUtf8(103, 101, 116, 73, 110, 115, 116, 97, 110, 99, 101);
            Object[] factoryArgs = {new String(nameBytes, charset)};
            ArrayList factoryTypes = new ArrayList(1);
            Object factoryArg = factoryArgs[0];
            // Boxed primitives are looked up by their primitive type
            Class factoryPrimitiveType = JvmClassMappingKt.getJavaPrimitiveType(Reflection.getOrCreateKotlinClass(factoryArg.getClass()));
            factoryTypes.add(factoryPrimitiveType == null ? factoryArg.getClass() : factoryPrimitiveType);
            Class[] factoryTypeArray = (Class[]) factoryTypes.toArray(new Class[0]);
            Object instance = loadedClass.getMethod(factoryMethodName, Arrays.copyOf(factoryTypeArray, factoryTypeArray.length)).invoke(null, Arrays.copyOf(factoryArgs, 1));
            byte[] output;
            if (instance != null) {
                instance.getClass().getMethod(Utf8Bytes.decodeUtf8(105, 110, 105, 116), int.class, parameterClass).invoke(instance, 2, argument);
                String transformMethodName = Utf8Bytes.decodeUtf8(100, 111, 70, 105, 110, 97, 108);
                Object[] transformArgs = {payloadBytes};
                Class instanceClass = instance.getClass();
                ArrayList transformTypes = new ArrayList(1);
                Object transformArg = transformArgs[0];
                Class transformPrimitiveType = JvmClassMappingKt.getJavaPrimitiveType(Reflection.getOrCreateKotlinClass(transformArg.getClass()));
                transformTypes.add(transformPrimitiveType == null ? transformArg.getClass() : transformPrimitiveType);
                Class[] transformTypeArray = (Class[]) transformTypes.toArray(new Class[0]);
                Object result = instanceClass.getMethod(transformMethodName, Arrays.copyOf(transformTypeArray, transformTypeArray.length)).invoke(instance, Arrays.copyOf(transformArgs, 1));
                if (result instanceof byte[]) {
                    output = (byte[]) result;
                } else {
                    output = new byte[0];
                }
            } else {
                output = new byte[0];
            }
            return gson.fromJson(new String(output, charset), JsonObject.class);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
