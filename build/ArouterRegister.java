// What ARouter's auto-register build step does: LogisticsCenter.loadRouterMap() gets a
// register("<class>") call for every route table (ARouter$$Root$$*, ARouter$$Providers$$*,
// ARouter$$Interceptors$$*) in the compiled app classes and in the library classes, so ARouter finds
// its tables without scanning dex files (the JVM has none). The patched LogisticsCenter is written into
// the app's classes, ahead of the library's copy on the class path.
//   java -cp <asm> ArouterRegister.java <app classes> <library classes>
import org.objectweb.asm.*;
import java.io.File;
import java.nio.file.*;
import java.util.*;

public class ArouterRegister {
    static final String ROUTES = "com/alibaba/android/arouter/routes";
    static final String CENTER = "com/alibaba/android/arouter/core/LogisticsCenter";

    public static void main(String[] args) throws Exception {
        Path app = Paths.get(args[0]), lib = Paths.get(args[1]);
        TreeSet<String> tables = new TreeSet<>();
        for (Path dir : new Path[]{lib, app}) {
            File[] files = dir.resolve(ROUTES).toFile().listFiles();
            if (files == null) continue;
            for (File f : files) {
                String n = f.getName();
                if (n.matches("ARouter\\$\\$(Root|Providers|Interceptors)\\$\\$\\w+\\.class"))
                    tables.add(ROUTES.replace('/', '.') + "." + n.substring(0, n.length() - 6));
            }
        }
        ClassReader reader = new ClassReader(Files.readAllBytes(lib.resolve(CENTER + ".class")));
        ClassWriter writer = new ClassWriter(reader, 0);
        reader.accept(new ClassVisitor(Opcodes.ASM7, writer) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String desc, String sig, String[] ex) {
                MethodVisitor mv = super.visitMethod(access, name, desc, sig, ex);
                if (!name.equals("loadRouterMap")) return mv;
                return new MethodVisitor(Opcodes.ASM7, mv) {
                    @Override
                    public void visitInsn(int opcode) {
                        if (opcode == Opcodes.RETURN) {
                            for (String t : tables) {
                                super.visitLdcInsn(t);
                                super.visitMethodInsn(Opcodes.INVOKESTATIC, CENTER, "register", "(Ljava/lang/String;)V", false);
                            }
                        }
                        super.visitInsn(opcode);
                    }

                    @Override
                    public void visitMaxs(int stack, int locals) {
                        super.visitMaxs(Math.max(stack, 1), locals);
                    }
                };
            }
        }, 0);
        Path out = app.resolve(CENTER + ".class");
        Files.createDirectories(out.getParent());
        Files.write(out, writer.toByteArray());
        System.out.println("ARouter route tables registered: " + tables);
    }
}
