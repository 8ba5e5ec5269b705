/*
 * Turns the text answer of a named request into a bean before calling the subclass. HttpRequest
 * wraps the listener so that the answer arrives at deliver, which asks resultType for the target
 * type and parses the text with fastjson. resultType first uses the type argument of the subclass
 * declaration. If there is none, it reads the listener's own class file, finds the
 * onSuccess(Object) method and takes the first non-java class that method casts to. Any failure
 * along that path yields null, which makes deliver pass the raw text.
 */
package cn.braletor.ott.jni;

import com.alibaba.fastjson.JSON;

import java.io.DataInputStream;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Listener of a named request that receives the answer already parsed into its bean.
 * The bean type is the type argument (new SimpleHttpResponseListener&lt;XBean&gt;()); for a listener
 * written without one, it is the bean its onSuccess(Object) casts the result to. Without either,
 * onSuccess receives the answer text.
 */
public abstract class SimpleHttpResponseListener<T> {

    public abstract void onSuccess(T result);

    /**
     * Does nothing by default, so request and parse errors are dropped unless a subclass overrides
     * it.
     */
    public void onError(String errorMsg) {
    }

    /** Parses the answer text into the listener's bean and passes it to onSuccess. */
    @SuppressWarnings("unchecked")
    void deliver(String response) {
        Type type = resultType();
        Object result;
        try {
            // A type of String or Object, or no type found, keeps the raw text. For example, new
            // SimpleHttpResponseListener<String>(){...} gets the answer unparsed.
            result = (type == null || type == String.class || type == Object.class) ? response : JSON.parseObject(response, type);
        } catch (Exception e) {
            // When parsing fails, onSuccess is not called. Only parsing is inside the try, so an
            // exception thrown by onSuccess reaches the caller of deliver.
            onError("parse error: " + e.getMessage());
            return;
        }
        onSuccess((T) result);
    }

    Type resultType() {
        Type sup = getClass().getGenericSuperclass();
        // Only a direct subclass that names its type argument, such as an anonymous new
        // SimpleHttpResponseListener<XBean>(){...}, has a parameterized superclass. A raw subclass
        // gets a plain Class here and falls through to the class-file scan.
        if (sup instanceof ParameterizedType) {
            return ((ParameterizedType) sup).getActualTypeArguments()[0];
        }
        String name = firstCastInOnSuccess(getClass());
        if (name != null) {
            try {
                // The class file gives a name with slashes, such as a/b/XBean, which becomes
                // a.b.XBean. Passing false loads the class without running its static
                // initializers, and a class that cannot be found yields null.
                return Class.forName(name.replace('/', '.'), false, getClass().getClassLoader());
            } catch (ClassNotFoundException e) {
                return null;
            }
        }
        return null;
    }

    /** Reads the listener's class file and returns the class that onSuccess(Object) first casts to. */
    static String firstCastInOnSuccess(Class<?> cls) {
        String res = cls.getName().replace('.', '/') + ".class";
        // Bootstrap classes report a null loader, so the system loader is used instead; a resource
        // that cannot be found yields null just below.
        ClassLoader loader = cls.getClassLoader() != null ? cls.getClassLoader() : ClassLoader.getSystemClassLoader();
        try (InputStream raw = loader.getResourceAsStream(res)) {
            if (raw == null) {
                return null;
            }
            DataInputStream in = new DataInputStream(raw);
            // Skips the class-file header: the magic number, then the minor and major versions.
            in.readInt();
            in.readUnsignedShort();
            in.readUnsignedShort();
            // Constant pool entries are numbered from 1 to count-1, so slot 0 of both arrays stays
            // unused.
            int count = in.readUnsignedShort();
            String[] utf = new String[count];
            int[] classNameIndex = new int[count];
            for (int i = 1; i < count; i++) {
                int tag = in.readUnsignedByte();
                switch (tag) {
                    // Only UTF-8 entries (tag 1) and class entries (tag 7, which point at a UTF-8
                    // name) are kept. Every other tag is skipped by its fixed size.
                    case 1: utf[i] = in.readUTF(); break;
                    case 7: classNameIndex[i] = in.readUnsignedShort(); break;
                    case 8: case 16: case 19: case 20: in.readUnsignedShort(); break;
                    case 15: in.readUnsignedByte(); in.readUnsignedShort(); break;
                    // Long and double entries take two pool slots, so the index also steps past
                    // the next slot.
                    case 5: case 6: in.readLong(); i++; break;
                    default: in.readInt(); break;
                }
            }
            // The access flags, this class and the super class are not needed.
            in.readUnsignedShort();
            in.readUnsignedShort();
            in.readUnsignedShort();
            int interfaces = in.readUnsignedShort();
            for (int i = 0; i < interfaces; i++) in.readUnsignedShort();
            int fields = in.readUnsignedShort();
            for (int i = 0; i < fields; i++) {
                in.readUnsignedShort(); in.readUnsignedShort(); in.readUnsignedShort();
                skipAttributes(in);
            }
            int methods = in.readUnsignedShort();
            for (int m = 0; m < methods; m++) {
                in.readUnsignedShort();
                String mName = utf[in.readUnsignedShort()];
                String desc = utf[in.readUnsignedShort()];
                int attrs = in.readUnsignedShort();
                for (int a = 0; a < attrs; a++) {
                    String aName = utf[in.readUnsignedShort()];
                    int len = in.readInt();
                    byte[] data = new byte[len];
                    in.readFully(data);
                    // Each attribute body is read in full before the check, which keeps the stream
                    // aligned for the next attribute. Only the Code attribute of onSuccess with
                    // the descriptor (Ljava/lang/Object;)V is scanned.
                    if ("onSuccess".equals(mName) && "(Ljava/lang/Object;)V".equals(desc) && "Code".equals(aName)) {
                        // A Code attribute starts with max stack and max locals (two bytes each),
                        // then a four-byte code length in bytes 4 to 7. The bytecode itself starts
                        // at byte 8.
                        int codeLen = ((data[4] & 0xff) << 24) | ((data[5] & 0xff) << 16) | ((data[6] & 0xff) << 8) | (data[7] & 0xff);
                        return scanCheckcast(data, 8, codeLen, utf, classNameIndex);
                    }
                }
            }
        } catch (Exception e) {
            // Any malformed or truncated file, including an index that falls outside the arrays,
            // yields null rather than an error.
            return null;
        }
        return null;
    }

    private static void skipAttributes(DataInputStream in) throws java.io.IOException {
        int attrs = in.readUnsignedShort();
        for (int a = 0; a < attrs; a++) {
            in.readUnsignedShort();
            in.skipBytes(in.readInt());
        }
    }

    /** Walks the bytecode instruction by instruction and returns the first checkcast's class. */
    private static String scanCheckcast(byte[] d, int start, int len, String[] utf, int[] classNameIndex) {
        int pc = 0;
        while (pc < len) {
            // pc counts from the start of the bytecode, which the switch padding in length depends
            // on.
            int op = d[start + pc] & 0xff;
            if (op == 0xc0) {
                int idx = ((d[start + pc + 1] & 0xff) << 8) | (d[start + pc + 2] & 0xff);
                String name = utf[classNameIndex[idx]];
                // Casts to java/ classes are skipped, so a cast to java/lang/String placed before
                // the bean cast does not decide the type.
                if (name != null && !name.startsWith("java/")) {
                    return name;
                }
            }
            // Each step must land exactly on the next opcode; a wrong length would make the scan
            // read operands as opcodes.
            pc += length(op, d, start, pc);
        }
        return null;
    }

    private static int length(int op, byte[] d, int start, int pc) {
        // tableswitch and lookupswitch pad with 0 to 3 bytes so that their operands start at a
        // multiple of 4 from the code start. For example, at pc 10, p is 11 and is padded to 12. A
        // tableswitch with low 0 and high 2 then spans 12 + 12 + 3*4 - 10 = 26 bytes.
        if (op == 0xaa || op == 0xab) {
            int p = pc + 1;
            p += (4 - (p % 4)) % 4;
            int def = p;
            if (op == 0xaa) {
                int low = readInt(d, start + def + 4), high = readInt(d, start + def + 8);
                return def + 12 + (high - low + 1) * 4 - pc;
            }
            // A lookupswitch holds the default and the pair count (8 bytes), then one match and
            // offset per pair, 8 bytes each.
            int pairs = readInt(d, start + def + 4);
            return def + 8 + pairs * 8 - pc;
        }
        if (op == 0xc4) {
            // wide widens the next instruction's index: the whole instruction is 6 bytes when it
            // wraps iinc and 4 otherwise.
            return (d[start + pc + 1] & 0xff) == 0x84 ? 6 : 4;
        }
        // Opcodes with a one-byte operand.
        if (op == 0x10 || op == 0x12 || op == 0xbc || (op >= 0x15 && op <= 0x19) || (op >= 0x36 && op <= 0x3a) || op == 0xa9) {
            return 2;
        }
        // Opcodes with a two-byte operand, checkcast among them.
        if (op == 0x11 || op == 0x13 || op == 0x14 || op == 0x84 || (op >= 0x99 && op <= 0xa8) || (op >= 0xb2 && op <= 0xb8)
                || op == 0xbb || op == 0xbd || op == 0xc0 || op == 0xc1 || op == 0xc6 || op == 0xc7) {
            return 3;
        }
        if (op == 0xc5) {
            return 4;
        }
        // Opcodes with four bytes of operands: interface and dynamic calls, and the wide jumps.
        if (op == 0xb9 || op == 0xba || op == 0xc8 || op == 0xc9) {
            return 5;
        }
        // Every other opcode has no operands.
        return 1;
    }

    private static int readInt(byte[] d, int i) {
        // Reads big-endian, as the class file is laid out. The result is signed, so the bytes ff
        // ff ff ff read as -1.
        return ((d[i] & 0xff) << 24) | ((d[i + 1] & 0xff) << 16) | ((d[i + 2] & 0xff) << 8) | (d[i + 3] & 0xff);
    }
}
