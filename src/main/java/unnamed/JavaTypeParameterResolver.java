/*
 * Maps each type parameter of one owner to a JavaTypeParameterDescriptor and builds these through
 * a memoized function obtained from the storage manager. The constructor records each parameter's
 * position in the owner's list. The lookup adds indexOffset to that position to get the
 * descriptor's index and builds the descriptor in a child context derived from the resolution
 * context and this resolver. A parameter missing from that list yields null, and
 * resolveTypeParameter then passes it to the context's fallback resolver. The static accessors
 * give the local lookup class access to the resolver's private fields.
 */
package unnamed;

import java.util.Map;

import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor;

// 参数解析器
// 负责类型参数的解析，该解析器能找到与JavaTypeParameter关联的TypeParameterDescriptor
public final class JavaTypeParameterResolver implements TypeParameterResolver {
    //用于解析类型
    private final JavaResolutionContext context;
    // 表示此解析器所属的声明
    private final DeclarationDescriptor containingDeclaration;
    //类型参数在列表中的偏移量
    private final int indexOffset;
    // 缓存函数，用于加速查找 JavaTypeParameter 对应的 TypeParameterDescriptor
    private final ItemFilter<JavaTypeParameter, JavaTypeParameterDescriptor> typeParameterCache;
     // 存储 JavaTypeParameter 到其在列表中的索引的映射
    private final Map<JavaTypeParameter, Integer> typeParameterIndices;

    public JavaTypeParameterResolver(
            JavaResolutionContext c, DeclarationDescriptor containingDeclaration,
            TypeParameterOwner typeParameterOwner, int indexOffset
    ) {
        this.context = c;/*存储参数*/
        this.containingDeclaration = containingDeclaration;
        // Positions are relative to this owner's own list, and indexOffset shifts them. With an
        // offset of 2, the owner's first parameter ends up with index 2.
        this.indexOffset = indexOffset;
         // 将类型参数映射到它们的索引，以便快速访问
        this.typeParameterIndices = kotlin.reflect.jvm.internal.impl.utils.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(typeParameterOwner.getTypeParameters());//NOTE:typeParameters是一个列表
        //使用内部类来构造内部对象
        final class TypeParameterLookup extends CacheLoader<JavaTypeParameterDescriptor> implements Function<JavaTypeParameter, JavaTypeParameterDescriptor> {
            @Override
            public final JavaTypeParameterDescriptor apply(JavaTypeParameter typeParameter) {
                JavaTypeParameterDescriptor descriptor;
                NullChecks.checkNotNullParameter(typeParameter, "typeParameter");
                //根据typeParameter获取index
                Number number = (Number) getTypeParameterIndices(JavaTypeParameterResolver.this).get(typeParameter);
                // A parameter absent from the map is not one of this owner's, so null is returned
                // here and resolveTypeParameter turns to the fallback resolver.
                if (number != null) {
                    // The final index is indexOffset plus this position. For example, position 1
                    // with offset 3 gives index 3 + 1 = 4.
                    int intValue = number.intValue();
                    // 为该类型参数创建描述符
                    descriptor = new JavaTypeParameterDescriptor(ChildContextFactory.createChildContext(ChildContextFactory.createResolverContext(getContext(JavaTypeParameterResolver.this), JavaTypeParameterResolver.this), getContainingDeclaration(JavaTypeParameterResolver.this).Wwwwwwwwwwwwwwwwwwwwwww()), typeParameter, getIndexOffset(JavaTypeParameterResolver.this) + intValue, getContainingDeclaration(JavaTypeParameterResolver.this));
                } else {
                    descriptor = null;
                }
                return descriptor;
            }

            TypeParameterLookup() {
                super(1);
            }
        }
 // 使用内部类创建函数对象，用于缓存类型参数描述符
        this.typeParameterCache = c.getStorageManager().createMemoizedFunction(new TypeParameterLookup());
    }

    /**
     * The local TypeParameterLookup class reads the resolver's fields through these static
     * accessors, passing the enclosing instance explicitly.
     */
    public static final DeclarationDescriptor getContainingDeclaration(JavaTypeParameterResolver $this) {
        return $this.containingDeclaration;
    }

    public static final int getIndexOffset(JavaTypeParameterResolver $this) {
        return $this.indexOffset;
    }

    public static final JavaResolutionContext getContext(JavaTypeParameterResolver $this) {
        return $this.context;
    }

    public static final Map getTypeParameterIndices(JavaTypeParameterResolver $this) {
        return $this.typeParameterIndices;
    }

    //根据给定的javaTypeParameter来查找对应的TypeParameterDescriptor
    @Override
    public TypeParameterDescriptor resolveTypeParameter(JavaTypeParameter javaTypeParameter) {
        NullChecks.checkNotNullParameter(javaTypeParameter, "javaTypeParameter");
        //根据typeParameter求索，如果查找了，则返回对应的typeParameterDescriptor
        //否则，则使用resolveTypeParameter进行求索
        JavaTypeParameterDescriptor javaTypeParameterDescriptor = this.typeParameterCache.invoke(javaTypeParameter);
        // Null from the cache means the parameter is not owned here. Resolution is then delegated
        // to the context's fallback resolver instead of failing.
        if (javaTypeParameterDescriptor == null) {
            return this.context.getFallbackResolver().resolveTypeParameter(javaTypeParameter);
        }
        return javaTypeParameterDescriptor;
    }
}
