package host;

import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.jar.Manifest;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.ISyntheticClassInfo;

/**
 * The stand-in host's part of Forge's launcher that weaves: a Java agent that boots the real Mixin
 * with {@link MixinService}, adds the mixin configs that the jar manifests name under MixinConfigs,
 * and weaves each class of the application class loader as it loads.
 */
public final class MixinAgent implements ClassFileTransformer {

    private final IMixinTransformer transformer;
    private final Method defineClass;

    private MixinAgent(IMixinTransformer transformer, Method defineClass) {
        this.transformer = transformer;
        this.defineClass = defineClass;
    }

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        // Minecraft's log4j configuration is not here: the mods log through log4j's simple logger.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        System.setProperty("org.apache.logging.log4j.simplelog.level", "INFO");
        MixinBootstrap.init();
        Enumeration<URL> manifests = ClassLoader.getSystemResources("META-INF/MANIFEST.MF");
        while (manifests.hasMoreElements()) {
            try (InputStream in = manifests.nextElement().openStream()) {
                String configs = new Manifest(in).getMainAttributes().getValue("MixinConfigs");
                for (String config : configs == null ? new String[0] : configs.split(",")) {
                    Mixins.addConfiguration(config.trim());
                }
            }
        }
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        MixinService.phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);

        // Synthetic classes that Mixin makes, such as a record nested in a mixin, are defined here in
        // the target's loader.
        instrumentation.redefineModule(Object.class.getModule(), Set.of(), Map.of(),
                Map.of("java.lang", Set.of(MixinAgent.class.getModule())), Set.of(), Map.of());
        Method defineClass = ClassLoader.class.getDeclaredMethod("defineClass", String.class, byte[].class, int.class, int.class);
        defineClass.setAccessible(true);
        instrumentation.addTransformer(new MixinAgent(MixinService.transformerFactory.createTransformer(), defineClass));
    }

    @Override
    public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        if (loader != ClassLoader.getSystemClassLoader() || name == null
                || name.startsWith("org/spongepowered/") || name.startsWith("org/objectweb/") || name.startsWith("host/")) {
            return null;
        }
        try {
            String className = name.replace('/', '.');
            byte[] woven = transformer.transformClassBytes(className, className, bytes);
            if (woven == bytes) {
                return null;
            }
            defineSyntheticClasses(loader, woven);
            return woven;
        } catch (Throwable t) {
            // The JVM drops what a transformer throws and loads the class unwoven; say why.
            t.printStackTrace();
            return null;
        }
    }

    private void defineSyntheticClasses(ClassLoader loader, byte[] woven) throws ReflectiveOperationException {
        Set<String> referenced = new HashSet<>();
        new ClassReader(woven).accept(new ClassRemapper(new ClassNode(), new Remapper() {
            @Override
            public String map(String internalName) {
                referenced.add(internalName);
                return internalName;
            }
        }), 0);
        for (String name : referenced) {
            ISyntheticClassInfo info = transformer.getExtensions().getSyntheticClassRegistry().findSyntheticClass(name);
            if (info != null && !info.isLoaded()) {
                byte[] bytes = transformer.generateClass(MixinEnvironment.getCurrentEnvironment(), info.getClassName());
                defineClass.invoke(loader, info.getClassName(), bytes, 0, bytes.length);
            }
        }
    }
}
