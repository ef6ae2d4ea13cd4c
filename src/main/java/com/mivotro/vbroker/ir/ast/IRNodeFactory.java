/*
 * Node factory for the interface repository. It fills the inherited node table with IR node
 * classes, and hands out an IDLMapper as type mapper and IrepOptions as options. The table is
 * indexed by node kind, as the trailing comments mark. Each class is loaded by name on the first
 * initNodeTable call, not when this class loads, and is then cached in a static field that all
 * instances share. A class that cannot be found makes that call fail with NoClassDefFoundError.
 */
package com.mivotro.vbroker.ir.ast;

import com.mivotro.vbroker.compiler.ast.NodeFactory;
import com.mivotro.vbroker.compiler.ast.TypeMapper;
import com.mivotro.vbroker.compiler.backends.common.CommonOptions;
import com.mivotro.vbroker.compiler.backends.idl.ast.IDLMapper;
import com.mivotro.vbroker.compiler.util.ErrorReporter;

public final class IRNodeFactory extends NodeFactory {
    /**
     * Per-kind class caches: each is null until initNodeTable first loads its class, and later
     * factories in the same class loader then reuse the cached Class.
     */
    static Class attributeNodeClass;
    static Class constantNodeClass;
    static Class exceptionNodeClass;
    static Class interfaceNodeClass;
    static Class moduleNodeClass;
    static Class operationNodeClass;
    static Class aliasNodeClass;
    static Class structNodeClass;
    static Class unionNodeClass;
    static Class enumNodeClass;
    static Class primitiveNodeClass;
    static Class stringNodeClass;
    static Class sequenceNodeClass;
    static Class arrayNodeClass;
    static Class repositoryNodeClass;
    static Class wstringNodeClass;
    static Class fixedNodeClass;
    static Class valueNodeClass;
    static Class valueBoxNodeClass;
    static Class valueMemberNodeClass;
    static Class nativeNodeClass;
    static Class enumNameNodeClass;
    
    /**
     * Builds the table only while it is still null, so repeated calls keep the first array.
     * Position carries the meaning: slot 2 is ATTRIBUTE, slot 9 ALIAS, slot 23 NATIVE and slot 26
     * ENUM_NAME, with slots 0, 1, 8, 24 and 25 left null. Inserting or removing an entry shifts
     * every later kind onto the wrong class.
     */
    protected void initNodeTable() {
        if (_nodeTable == null) {
            // Each entry checks its cache and, when it is empty, assigns the loaded class and
            // yields it in the same expression, so the static field and the table slot hold the
            // same Class.
            _nodeTable = new Class[] { null,
            															null,
                                                 attributeNodeClass == null ? attributeNodeClass = classForName("com.mivotro.vbroker.ir.ast.IRAttributeNode") : attributeNodeClass,       // ATTRIBUTE
                                                 constantNodeClass == null ? constantNodeClass = classForName("com.mivotro.vbroker.ir.ast.IRConstantNode") : constantNodeClass,          // CONSTANT
                                                 exceptionNodeClass == null ? exceptionNodeClass = classForName("com.mivotro.vbroker.ir.ast.IRExceptionNode") : exceptionNodeClass,          // EXCEPTION
                                                 interfaceNodeClass == null ? interfaceNodeClass = classForName("com.mivotro.vbroker.ir.ast.IRInterfaceNode") : interfaceNodeClass,          // INTERFACE
                                                 moduleNodeClass == null ? moduleNodeClass = classForName("com.mivotro.vbroker.ir.ast.IRModuleNode") : moduleNodeClass,          // MODULE
                                                 operationNodeClass == null ? operationNodeClass = classForName("com.mivotro.vbroker.ir.ast.IROperationNode") : operationNodeClass,          // OPERATION
                                                 null,
                                                 aliasNodeClass == null ? aliasNodeClass = classForName("com.mivotro.vbroker.ir.ast.IRAliasNode") : aliasNodeClass,              // ALIAS
                                                 structNodeClass == null ? structNodeClass = classForName("com.mivotro.vbroker.ir.ast.IRStructNode") : structNodeClass,              // STRUCT
                                                 unionNodeClass == null ? unionNodeClass = classForName("com.mivotro.vbroker.ir.ast.IRUnionNode") : unionNodeClass,               // UNION
                                                 enumNodeClass == null ? enumNodeClass = classForName("com.mivotro.vbroker.ir.ast.IREnumNode") : enumNodeClass,                // ENUM
                                                 primitiveNodeClass == null ? primitiveNodeClass = classForName("com.mivotro.vbroker.ir.ast.IRPrimitiveNode") : primitiveNodeClass,       // PRIMITIVE
                                                 stringNodeClass == null ? stringNodeClass = classForName("com.mivotro.vbroker.ir.ast.IRStringNode") : stringNodeClass,             // STRING
                                                 sequenceNodeClass == null ? sequenceNodeClass = classForName("com.mivotro.vbroker.ir.ast.IRSequenceNode") : sequenceNodeClass,          // SEQUENCE
                                                 arrayNodeClass == null ? arrayNodeClass = classForName("com.mivotro.vbroker.ir.ast.IRArrayNode") : arrayNodeClass,               // ARRAY
                                                 repositoryNodeClass == null ? repositoryNodeClass = classForName("com.mivotro.vbroker.ir.ast.IRRepositoryNode") : repositoryNodeClass,      // REPOSITORY
                                                 wstringNodeClass == null ? wstringNodeClass = classForName("com.mivotro.vbroker.ir.ast.IRWStringNode") : wstringNodeClass,            // WSTRING
                                                 fixedNodeClass == null ? fixedNodeClass = classForName("com.mivotro.vbroker.ir.ast.IRFixedNode") : fixedNodeClass,              // FIXED
                                                 valueNodeClass == null ? valueNodeClass = classForName("com.mivotro.vbroker.ir.ast.IRValueNode") : valueNodeClass,              // VALUE
                                                 valueBoxNodeClass == null ? valueBoxNodeClass = classForName("com.mivotro.vbroker.ir.ast.IRValueBoxNode") : valueBoxNodeClass,           // VALUEBOX
                                                 valueMemberNodeClass == null ? valueMemberNodeClass = classForName("com.mivotro.vbroker.ir.ast.IRValueMemberNode") : valueMemberNodeClass,     // VALUEMEMBER
                                                 nativeNodeClass == null ? nativeNodeClass = classForName("com.mivotro.vbroker.ir.ast.IRNativeNode") : nativeNodeClass,             // NATIVE
                           												null,
                           												null,
                           												enumNameNodeClass == null ? enumNameNodeClass = classForName("com.mivotro.vbroker.ir.ast.IREnumNameNode") : enumNameNodeClass // ENUM_NAME
            							};
        }
    }
    
    public IRNodeFactory(ErrorReporter er) {
        super(er);
    }

    /**
     * Builds a new IDLMapper from the given options on every call; nothing is cached here.
     */
    public TypeMapper makeTypeMapper(CommonOptions opts) {
        return new IDLMapper(opts);
    }
    
    /**
     * Returns a new IrepOptions on each call, built with the inherited _ER error reporter.
     */
    public CommonOptions makeOptions() {
        return new IrepOptions(_ER);
    }

    /**
     * Wraps Class.forName so the checked ClassNotFoundException becomes an Error. That lets each
     * call sit inside the array initializer with no try block, and the exception's message is kept
     * in the Error.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
