/*
 * Computes the polynomial for a square submatrix of a DTMC's matrix by recursive cofactor
 * (Laplace) expansion, stopping when it reaches a submatrix whose result is already cached.
 * calcMatrix uses the two Determine methods to pick a row, or otherwise a column, that the current
 * submatrix has but goalInfo lacks. It expands along that line and recurses on each minor. When no
 * such line is left, it asks the SubmatrixDictionary for the stored expression. The current
 * MatrixInfo's row and column bit sets are shared: each recursive call clears bits in them and
 * sets them back afterwards.
 */
package TalbeBex;

//MatrixCalc 过程中使用的类，用于辅助求解某个子方阵的复杂函数
public class TmpSubMatrixCalc {
    public DTMC baseModel; // 分析模块的原始矩阵，该矩阵始终不变
    public SubmatrixDictionary cache; // 缓存的分析结果
    public MatrixInfo goalInfo; // 要分析的目标子方阵的描述

    // 辅助求解的构造函数
    TmpSubMatrixCalc(DTMC model, MatrixInfo tgt, SubmatrixDictionary dix) {
        baseModel = model;
        // goalInfo comes from tgt via ExtractMatrix at the highest set row and column index at or
        // below model.length; previousSetBit yields -1 when no such bit is set.
        goalInfo = tgt.ExtractMatrix(tgt.Rows.previousSetBit(baseModel.model.length),
                tgt.Columns.previousSetBit(baseModel.model.length));
        cache = dix;
    }

    // 核心函数，计算递归出的某个子方阵的解析表达式
    public Polynomial calcMatrix(MatrixInfo Current) {
        // 确定下一个按哪行拆分，-1表示没有可拆分的行
        int NextRow2Expand = DetermineNextRows2Extract(Current);
        int NextCol2Expand = DetermineNextColumns2Extract(Current);
        if (NextRow2Expand != -1) {
            Polynomial _Ans = new Polynomial(0.);
            // 按选定的位于Row中的某行展开
            for (int _c = Current.Columns.nextSetBit(0); _c >= 0; _c = Current.Columns.nextSetBit(_c+1)) {
                // Zero entries add nothing to the sum, so their minors are never computed; if the
                // whole row is zero the result stays the constant 0.
                if (!baseModel.model[NextRow2Expand][_c].equals(Polynomial.PolyZero)) {
                    Polynomial _tmp = new Polynomial(1.);
                    // 乘上该行的元素
                    _tmp = _tmp.polyTimes(baseModel.model[NextRow2Expand][_c]);
                    // 余子式符号为负时取反
                    if (Current.isCofactorMinus(NextRow2Expand, _c))
                        _tmp = _tmp.polyTimesConst(-1.);
                    // 求该元素对应的余子式的值，并计算累加
                    Current.Rows.clear(NextRow2Expand);
                    // The row and column bits are removed only for the recursive call and restored
                    // right after, so Current leaves each iteration unchanged and the nextSetBit
                    // scan still visits every remaining column.
                    Current.Columns.clear(_c);
                    // Each term is entry × sign × minor; for example, an entry p with a negative
                    // cofactor sign adds -p·minor to _Ans.
                    _Ans = _Ans.polyPlus(calcMatrix(Current.ExtractMatrix(NextRow2Expand, _c)).polyTimes(_tmp));
                    Current.Columns.set(_c);
                    Current.Rows.set(NextRow2Expand);
                }
            }
            return _Ans;
        } else if (NextCol2Expand != -1) {
            // Column expansion mirrors the row case and is reached only once every row of Current
            // also belongs to the goal.
            Polynomial _Ans = new Polynomial(0.);
            // 按选定的位于Col中的某列展开
            for (int _r = Current.Rows.nextSetBit(0); _r >= 0; _r = Current.Rows.nextSetBit(_r+1)) {
                if (!baseModel.model[_r][NextCol2Expand].equals(Polynomial.PolyZero)) {
                    Polynomial _tmp = new Polynomial(1.);
                    // 乘上该列的元素
                    _tmp = _tmp.polyTimes(baseModel.model[_r][NextCol2Expand]);
                    // 余子式符号为负时取反
                    if (Current.isCofactorMinus(_r, NextCol2Expand))
                        _tmp = _tmp.polyTimesConst(-1.);
                    // 求该元素对应的余子式的值，并计算累加
                    Current.Rows.clear(_r);
                    Current.Columns.clear(NextCol2Expand);
                    _Ans = _Ans.polyPlus(calcMatrix(Current.ExtractMatrix(_r, NextCol2Expand)).polyTimes(_tmp));
                    Current.Rows.set(_r);
                    Current.Columns.set(NextCol2Expand);
                }
            }
            return _Ans;
        } else {
            // 当前是已有分析结果的子方阵，返回该子方阵的解析表示
            return cache.replaceSubmatrix(Current.Rows, Current.Columns);
        }
    }

    public int DetermineNextRows2Extract(MatrixInfo _Matrix) {
        // Scans indexes 0 through model.length inclusive and returns the first row in the current
        // submatrix but not in the goal; goal rows {0,1} with current rows {0,1,3} give 3, while
        // current rows inside the goal give -1.
        for (int _i = 0; _i <= baseModel.model.length; _i++) {
            // 目标矩阵不含拆分行，且当前矩阵包含拆分行
            if (!goalInfo.Rows.get(_i)) {
                if (_Matrix.Rows.get(_i))
                    return _i;
            }
        }
        return -1;
    }

    public int DetermineNextColumns2Extract(MatrixInfo _Matrix) {
        // Same scan over column bits, used only when no row is left to expand.
        for (int _i = 0; _i <= baseModel.model.length; _i++) {
            // 目标矩阵不含拆分列，且当前矩阵包含拆分列
            if (!goalInfo.Columns.get(_i)) {
                if (_Matrix.Columns.get(_i))
                    return _i;
            }
        }
        return -1;
    }
}
