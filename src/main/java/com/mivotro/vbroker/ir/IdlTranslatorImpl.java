package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.compiler.ast.RepositoryNode;
import com.mivotro.vbroker.compiler.backends.common.CommonOptions;
import com.mivotro.vbroker.compiler.backends.idl.IdlBackend;
import com.mivotro.vbroker.compiler.backends.idl.ast.IdlBeOptions;
import com.mivotro.vbroker.compiler.frontends.idl.IdlFeOptions;
import com.mivotro.vbroker.compiler.frontends.idl.Parser;
import com.mivotro.vbroker.compiler.util.ErrorReporter;
import com.mivotro.vbroker.compiler.util.NullER;
import com.mivotro.vbroker.compiler.util.StringBufferWriter;
import com.mivotro.vbroker.ir.ast.IRNodeFactory;
import com.mivotro.vbroker.ir.ast.IRRepositoryNode;
import com.mivotro.vbroker.util.RWMutex;

class IdlTranslatorImpl extends IdlTranslatorPOA
{
  volatile IRRepositoryNode _rep;
  volatile TransactionServiceImpl _service;
  volatile ErrorReporter _ER;
  volatile IdlFeOptions _feOptions;
  volatile IdlBeOptions _beOptions;

  private static final String _dummyFileName = "IR internal";

  public IdlTranslatorImpl(IRRepositoryNode rep)
  {
    // The translator keeps its own reporter. It copies only the repository's verbose flag, while
    // the backend options report through the repository's reporter.
    _rep = rep;
    _service = new TransactionServiceImpl(_rep, this);
    _ER = new NullER("com.mivotro.vbroker.compiler.Messages");
    _ER.setToolName("irep");
    _ER._verbose = _rep._ER._verbose;
    _feOptions = new IdlFeOptions(_ER);
    _beOptions = new IdlBeOptions(_rep._ER);

  }

  /**
   * The write lock is taken first and then the monitor on _rep, so no reader sees a half-merged
   * repository. Any rollback runs in finally before the write lock is released.
   */
  public void merge(String idl_source, short mode)
  {
    RuntimeException rex = null;
    long id = 0;
    RWMutex mutex = IRUtil.getMutex(_rep);
    mutex.writeLock();
    try
    {
      synchronized (_rep)
      {
        if (_ER._verbose)
        {
          System.err.println("IDL Source:\n" + idl_source);
        }
        id = _service.prepare();

        // REPLACE empties the live repository and parses straight into it. On a parse error the
        // prepared transaction is rolled back so the earlier contents return.
        if (mode == REPLACE)
        {
          _rep.clear();
          if (parse(_rep, _dummyFileName, idl_source) < 0)
          {
            _service.rollback(id);
            if (_ER._verbose)
            {
              System.err.println("ROLLED BACK.");
            }
            return;
          }
        }
        else
        {
          // SHALLOW and DEEP parse into a fresh repository, so a parse error leaves _rep
          // untouched; the transaction still ends, as if nothing had been merged. The shallow
          // flag is true only for SHALLOW; DEEP or any other mode value merges with false.
          RepositoryNode nrep = new IRNodeFactory(_ER)._repository;
          if (parse(nrep, _dummyFileName, idl_source) < 0)
          {
            _service.commit(id);
            return;
          }
          _rep.merge(nrep, (mode == SHALLOW));
        }
        _service.commit(id);
        if (_ER._verbose)
        {
          System.err.println("COMMITED.");
        }
      }
    }
    catch (RuntimeException ex)
    {
      rex = ex;
    }
    catch (Throwable ex)
    {
      // Errors that are not RuntimeExceptions reach the caller as the shared internal-error
      // exception.
      rex = RepositoryDelegate._internalError;
    }
    finally
    {
      if (rex != null)
      {
        // A failure during rollback is swallowed, so the exception that caused it is the one
        // thrown.
        try
        {
          synchronized (_rep)
          {
            _service.rollback(id);
            if (_ER._verbose)
            {
              System.err.println("ROLLED BACK.");
            }
          }
        }
        catch (Throwable ex)
        {}
      }
      mutex.unlock();
      if (rex != null)
      {
        throw rex;
      }
    }
  }

  public String get_as_idl()
  {
    String result = null;
    RuntimeException rex = null;
    RWMutex mutex = IRUtil.getMutex(_rep);
    // Only a read lock is needed, but the monitor on _rep still serialises use of the shared _ER
    // and the swapped fields below.
    mutex.readLock();
    try
    {
      synchronized (_rep)
      {
        _ER._numWarns = _ER._numErrors = 0;
        _ER.setFile(_dummyFileName);

        StringBufferWriter buf = new StringBufferWriter(_ER);
        CommonOptions ocopt = _rep._options;
        ErrorReporter oer = _rep._ER;
        // The backend reads options and the reporter from the repository node, so the translator's
        // own are swapped in for the run and the originals put back afterwards.
        _rep._options = _beOptions;
        _rep._ER = _ER;
        try
        {
          new IdlBackend(_rep, buf, _dummyFileName, null);
        }
        finally
        {
          _rep._options = ocopt;
          _rep._ER = oer;
        }
        if (_ER._verbose)
        {
          System.err.println(buf.toString());
        }
        result = buf.toString();
      }
    }
    catch (RuntimeException ex)
    {
      rex = ex;
    }
    catch (Throwable ex)
    {
      rex = RepositoryDelegate._internalError;
    }
    finally
    {
      mutex.unlock();
      if (rex != null)
      {
        throw rex;
      }
    }
    return result;
  }

  /**
   * Parses the given idl source and populates the tree rooted at the
   * given node, using the given file name. Returns the error reporter's
   * summary; a negative value means the parse failed.
   */
  protected final int parse(RepositoryNode rep, String file, String source)
  {
    // The counters are reset so the summary covers only this parse. The file name is set back
    // afterwards so later messages name the internal file.
    _ER._numWarns = _ER._numErrors = 0;
    _ER.setFile(file);
    Parser.make(rep, file, source, _feOptions).parse();
    _ER.setFile(_dummyFileName);
    return _ER.getSummary();
  }
} // of class
