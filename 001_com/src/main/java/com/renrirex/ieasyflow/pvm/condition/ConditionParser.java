/*
 * Evaluates a text condition such as age>18&(name=abc|!flag) to a boolean, looking each operand
 * name up in a map. parse first rewrites every innermost bracketed group into a generated name
 * (Z1, N2, ...) and stores that group's computed value under the name in the map. execute then
 * splits the flat string on &, | and ! and passes each piece to processCompare. processCompare
 * splits on <, > and = and passes each operand to processMath, which splits on + - * / ( ). Each
 * level orders its operators by priority on its own stacks; math results rise to compareOperand
 * and compare results to boolOperand. Every stack entry is an Object[]{value, flag}, where flag 1
 * marks a token not resolved from the map and is converted to the other operand's type.
 */
package com.renrirex.ieasyflow.pvm.condition;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import java.util.StringTokenizer;

/**
 * Keeps all evaluation state in instance fields (the six stacks, value and selected), so one
 * instance must not evaluate two conditions at once; parse clears the stacks at the start of each
 * call.
 */
public class ConditionParser
{

	/**
	 * Map used for every operand lookup; parse assigns the caller's map here, so the Z and N
	 * entries parse adds are written into the caller's own map.
	 */
	private Map value;
	/**
	 * Logic operators &, | and ! wait here by priority; their operands come from boolOperand,
	 * which also receives every comparison result and any operand left unused at the compare
	 * level.
	 */
	private Stack logicOperator= new Stack(); // 放运算符的堆栈

	// 存放运算结果已经用已数字标识符标识符的变量的值结构[值, 标识位[1是未计算过的,0是计算过的 ]]

	private Stack compareOperator=new Stack(); // 放运算符的堆栈

	// 存放运算结果已经用已数字标识符标识符的变量的值结构[值, 标识位[1是未计算过的,0是计算过的 ]]

	private Stack mathOperator=new Stack(); // 放运算符的堆栈

	// 存放运算结果已经用已数字标识符标识符的变量的值结构[值, 标识位[1是未计算过的,0是计算过的 ]]

	private Stack mathOperand=new Stack(); // 放操作数的堆栈

	// 存放运算结果已经用已数字标识符标识符的变量的值结构[值, 标识位[1是未计算过的,0是计算过的 ]]

	private Stack compareOperand=new Stack(); // 放操作数的堆栈

	// 存放运算结果已经用已数字标识符标识符的变量的值结构[值, 标识位[1是未计算过的,0是计算过的 ]]

	private Stack boolOperand=new Stack(); // 放操作数的堆栈

	// 存放运算结果已经用已数字标识符标识符的变量的值结构[值, 标识位[1是未计算过的,0是计算过的 ]]

	public boolean check(String condition, HashMap hp)
	{

		// A null, empty or single-entry map returns false without parsing. The map's values are
		// type markers (N number, S string, B boolean, D date) rather than real values.
		if (hp != null && hp.size() > 1)
		{
			// Switches processMath to type mode, where each name becomes a value of its marked
			// type; parse then only has to finish without an exception, and its boolean result is
			// ignored.
			selected = 1;
			try {
				parse(condition, hp);
			}catch(Exception e)
			{
				// Any exception counts as a failed check, including runtime ones such as the null
				// lookup of a name that has no marker.
				System.out.println(e.toString());
				selected=0;
				return false;
			}
			// selected is reset on both success and failure, so a later parse on this instance
			// runs with real values.
			selected=0;
			return true;

		}

		return false;

	}

	/**
	 * Logic delimiters, each one character; "a&&b" yields two & operators, and reducing the first
	 * for the second finds only one operand, so it fails as a missing operand.
	 */
	private static final String logicOperators="&|!";

	/**
	 * Math delimiters; - is always binary, so a leading minus such as -5 has no left operand, and
	 * text like 2000-01-01 is split into a subtraction.
	 */
	private static final String mathOperators="+-*/()";

	/**
	 * Compare delimiters; the two-character operators >=, <= and <> are rebuilt from consecutive
	 * tokens in processCompare.
	 */
	private static final String compareOperators="<>=";

	/**
	 * Returns the condition's truth value; a null or blank condition is true. Malformed input
	 * throws OperandException, though some bad input surfaces as a runtime exception instead.
	 */
	public boolean parse(String condition, Map map) throws OperandException
	{
		value = map;
		// Clearing is needed because a call that threw part way leaves entries on the stacks.
		logicOperator.clear();
		compareOperator.clear();
		mathOperator.clear();
		mathOperand.clear();
		compareOperand.clear();
		boolOperand.clear();
		int i=0;
		String m_string="";
		if (condition == null || condition.trim().equals(""))
		{
			return true;
		}
		// Rewrites from the inside out: the first ) and the nearest ( before it always enclose an
		// innermost group. Example: (a+(b*2))>c first turns b*2 into N1, giving (a+N1)>c, then
		// a+N1 into N2, giving N2>c.
		while (condition.indexOf("(") > -1 && condition.indexOf(")") > -1)
		{
			// Numbers the generated names; it restarts at 1 on each parse, so a later parse
			// overwrites the same Z and N keys.
			i++;
			int end=condition.indexOf(")");
			String ns=condition.substring(0, end);
			int start=ns.lastIndexOf("(");
			String s=condition.substring(0, start);
			String e=condition.substring(end + 1);
			String con=condition.substring(start + 1, end);

			// A group with any logic or compare character is a boolean sub-condition; otherwise it
			// is treated as arithmetic.
			if (con.indexOf("&") > -1 || con.indexOf("|") > -1 || con.indexOf("!") > -1 || con.indexOf(">") > -1 || con.indexOf("<") > -1
					|| con.indexOf("=") > -1)
			{
				try
				{
					// A successful execute leaves every stack empty, so the outer evaluation later
					// starts clean.
					boolean x=execute(con, value);
					// Type mode records the group under the B marker, so a later lookup of Z<i>
					// yields a boolean.
					if (selected == 1)
					{
						value.put("Z" + i, "B");
					}
					else
					{
						value.put("Z" + i, new Boolean(x));
					}
					// Splices the generated name in place of the whole group, brackets included.
					condition=s + "Z" + i + e;
				}
				catch (Exception ee)
				{
					// Any failure inside the group, runtime exceptions included, becomes one
					// generic expression error.
					throw new OperandException("表达式错误");
				}

			}
			else
			{

				// processMath leaves its result on compareOperand; the top entry is taken as the
				// group's value.
				processMath(con);

				Object[] out=(Object[]) compareOperand.pop();

				// Type mode records the group as a number; otherwise the value itself is stored,
				// normally a Double. A bare literal such as (5) stores the String "5", because the
				// flag is dropped here and later lookups see a String.
				if (selected == 1)
					value.put("N" + i, "N");
				else
					value.put("N" + i, out[0]);
				condition=s + "N" + i + e;

			}

		}
		condition=m_string + condition;

		// Evaluates what remains once no complete bracket pair is left.
		boolean r=execute(condition, value);
		return r;

	}

	/**
	 * Evaluates a bracket-free condition: logic operators are ordered by priority on
	 * logicOperator, while processCompare reduces each piece between them to a value on
	 * boolOperand. Operand lookups read the value field set by parse, not the map argument.
	 */
	public boolean execute(String condition, Map map) throws OperandException
	{
		if (condition == null || condition.trim().equals(""))
		{
			return true;
		}

		// Returning the delimiters lets the loop see each &, | and ! as its own token between the
		// comparison pieces.
		StringTokenizer tokenizer=new StringTokenizer(condition, logicOperators, true);//condition中存在多个运算符，
		// 所以分隔符为多个运算符
		// trueindicates that the delimiters should be included in the returned tokens
		while (tokenizer.hasMoreTokens())// 取得condition中的各个运算符和逻辑运算表达式
		{
			// A piece that trims to empty still goes to processCompare but pushes nothing.
			String token=tokenizer.nextToken().trim();

			if (token.equals("&")) // AND操作符
			{
				Operator operator=new AndOperator();

				processLogicOperator(operator); // 处理AND操作符
			}
			else if (token.equals("!")) // NOT操作符
			{
				Operator operator=new NotOperator();

				processLogicOperator(operator);// 处理NOT操作符
			}
			else if (token.equals("|")) // OR操作符
			{
				Operator operator=new OrOperator();

				processLogicOperator(operator); // 处理OR操作符
			}
			else
			// 该token为逻辑表达式时
			{
				processCompare(token); // 处理逻辑表达式
			}
		}

		// 计算logicOperator内的所有的运算
		while (!logicOperator.empty())
		{
			// Leftover operators are applied top first, so a later ! or a higher-priority operator
			// runs before those stacked earlier.
			Operator logicOp=(Operator) logicOperator.pop();

			Object[] result=new Object[2]; // 该项存放某一部份逻辑运算结果已经用已数字标识符标识符的变量的值结构[值, 标识位[1是未计算过的,0是计算过的]

			try
			{
				// ! takes one operand. A literal keeps flag 1, and new Boolean of its text is true
				// only for "true" in any case, so an unknown name such as flag reads as false
				// before negation.
				if (logicOp instanceof NotOperator) // 逻辑运算的操作符是!时，只有一个操作数

				{
					Object[] op1=(Object[]) boolOperand.pop(); // 取逻辑运算的操作数

					if (Integer.parseInt(op1[1].toString()) == 1)// 对于序号标识符的特殊处理
					{
						result[0]=logicOp.computer(new Boolean(op1[0].toString()), null); // 逻辑运算的结果
						result[1]=new Integer(1);
					}
					else
					{
						result[0]=logicOp.computer(Boolean.valueOf(op1[0].toString()), null); // 逻辑运算的结果
						result[1]=new Integer(0);
					}
					boolOperand.push(result);// 将运算结果入堆栈
				}
				else
				{
					// op1 was pushed last, so it is the right-hand operand and op2 the left.
					Object[] op1=(Object[]) boolOperand.pop(); // 取逻辑运算的操作数

					Object[] op2=(Object[]) boolOperand.pop(); // 取逻辑运算的操作数

					// With exactly one literal side, the resolved side must already be a Boolean,
					// and the literal's text is converted with new Boolean.
					if (Integer.parseInt(op1[1].toString()) == 1 && Integer.parseInt(op2[1].toString()) == 0)// 对于序号标识符的特殊处理

					{
						if ((op2[0] instanceof Boolean))
						{
							Object conObject=new Boolean(op1[0].toString());
							Object finalResult=logicOp.computer(op2[0], conObject); // 逻辑运算的结果
							result[0]=finalResult;
							result[1]=new Integer(0); // 执行逻辑运算符
						}
						else
						{
							throw new OperandException("逻辑运算符两侧的运算数不是boolean类型的数据");
						}

					}
					else if (Integer.parseInt(op2[1].toString()) == 1 && Integer.parseInt(op1[1].toString()) == 0)
					{

						if ((op1[0] instanceof Boolean))
						{
							Object conObject=new Boolean(op2[0].toString());
							Object finalResult=logicOp.computer(conObject, op1[0]); // 逻辑运算的结果
							result[0]=finalResult;
							result[1]=new Integer(0); // 执行逻辑运算符
						}
						else
						{
							throw new OperandException("逻辑运算符两侧的运算数不是boolean类型的数据");
						}
					}
					else
					{
						// Both resolved or both literal: both texts go through Boolean.valueOf and
						// reach computer right operand first.
						result[0]=logicOp.computer(Boolean.valueOf(op1[0].toString()), Boolean.valueOf(op2[0].toString())); // 逻辑运算的结果
						result[1]=new Integer(0);
					}
					boolOperand.push(result);// 将运算结果入堆栈
				}
			}
			catch (EmptyStackException ex)
			{
				throw new OperandException("表达式错误:缺少操作数!");
			}
			catch (OperandException ex)
			{
				// Type errors from the branches above are rethrown without their message.
				throw new OperandException();
			}
		}
		// 直到逻辑表达式运算完毕
		// 取得逻辑表达式的运算结果
		Object[] result=new Object[2];
		try

		{
			// Exactly one entry must remain: none means a missing operand, more than one an extra
			// operand.
			result=(Object[]) boolOperand.pop();

		}
		catch (EmptyStackException ex)
		{
			throw new OperandException("表达式错误:缺少操作数!");
		}
		catch (java.lang.ClassCastException ex)
		{
			throw new OperandException("表达式最终结果不是布尔型!");
		}
		if (!boolOperand.empty())
		{
			throw new OperandException("表达式错误:多了操作数!");
		}

		// The result is read from its text, so a piece with no operator, such as a name mapped to
		// the String "yes", gives false rather than an error.
		return Boolean.valueOf(result[0].toString()).booleanValue();
	}

	/**
	 * Splits one logic-level piece into operands and comparison signs; processMath evaluates each
	 * operand onto compareOperand, and comparison results go to boolOperand. Example: a>=b yields
	 * a, >, = and b; > is held in last_sign, = turns it into >=, and b is evaluated after the
	 * operator is stacked.
	 */
	private void processCompare(String str) throws OperandException
	{
		// tokens maybe:运算数，比较运算符,three mean to compare
		// and if tokens are '>'','=' and '<',transform them to elecments(>,=,<,>=,'<=','<>')
		StringTokenizer tokenizer=new StringTokenizer(str, compareOperators, true);

		// case (>,=)-->>=
		// case (<,=)--><=
		// case (<,>)--><>
		String last_sign=null; // 尚未处理的比较符，等待与下一个比较符组合或在下一个运算数前生效

		while (tokenizer.hasMoreTokens())
		{
			String token=tokenizer.nextToken().trim();
			if (token.equals(">"))
			{
				if (last_sign == null)
				{
					// A > is held, as it may begin >=.
					last_sign=token;
				}
				else
					if (last_sign.equals("<"))
					{
						// < followed by > forms <>.
						last_sign=null;
						// 处理NotEqual操作符
						Operator operator=new NotEqualOperator();

						processCompareOperator(operator);
					}
					else
					{
						// Reached for => and >>, which are not accepted.
						throw new OperandException("表达式中出现不认识的比较符" + last_sign + token);
					}
			}
			else
				if (token.equals("="))
				{
					// A lone = waits for the next operand; after > or < it completes >= or <=.
					if (last_sign == null)
					{
						last_sign=token;
					}
					else
						if (last_sign.equals(">"))
						{

							last_sign=null;
							// 处理大于等于操作符
							Operator operator=new GreateEqualOperator();

							processCompareOperator(operator);
						}
						else
							if (last_sign.equals("<"))
							{

								last_sign=null;
								// 处理小于等于操作符
								Operator operator=new LessEqualOperator();

								processCompareOperator(operator);
							}
							else
							{
								// Reached for ==, so equality is written with a single =.
								throw new OperandException("表达式中出现不认识的比较符" + last_sign + token);
							}
				}

				else
					if (token.equals("<"))
					{
						// < can only start a sign, so <<, >< and =< are rejected.
						if (last_sign == null)
						{
							last_sign=token;
						}
						else
						{
							throw new OperandException("表达式中出现不认识的比较符" + last_sign + token);
						}
					}
					else
					{
						// An operand token: a pending single sign becomes its operator first, so
						// it is stacked before the right-hand value is pushed.
						if (!(last_sign == null))
						{
							if (last_sign.equals("="))
							{
								last_sign=null;
								// 处理等于操作符
								Operator operator=new EqualOperator();

								processCompareOperator(operator);
							}

							else
								if (last_sign.equals(">"))
								{

									last_sign=null;
									// 处理大于操作符
									Operator operator=new GreateOperator();

									processCompareOperator(operator);
								}

								else
									if (last_sign.equals("<"))
									{

										last_sign=null;
										// 处理小于操作符
										Operator operator=new LessOperator();

										processCompareOperator(operator);
									}
									else
									{
										throw new OperandException("表达式中出现不认识的比较符" + last_sign);
									}
						}

						// The operand may itself be arithmetic, such as price*2; its value lands
						// on compareOperand.
						processMath(token);

					}
		}

		// 计算compareOperator内的所有的运算
		while (!compareOperator.empty())
		{
			// op1 is the right operand and op2 the left; every branch passes (left, right) to
			// computer.
			Operator logicOp=(Operator) compareOperator.pop();
			Object[] result=new Object[2];
			try
			{
				Object[] op1=(Object[]) compareOperand.pop(); // 取比较运算的操作数

				Object[] op2=(Object[]) compareOperand.pop(); // 取比较运算的操作数
				// With one literal side, the literal is converted to the resolved side's type:
				// Double for a Number, unchanged for a String, Date.valueOf for a Date; other
				// types are rejected. Example: age mapped to 20 gives 20.0, and the literal 18
				// becomes 18.0.
				if (Integer.parseInt(op1[1].toString()) == 1 && Integer.parseInt(op2[1].toString()) == 0) // 对于序号标识符的特殊处理

				{
					if (op2[0] instanceof Number)
					{
						Object conObject=Double.valueOf(op1[0].toString());
						Object finalResult=logicOp.computer(op2[0], conObject); // 比较运算的结果
						result[0]=finalResult;
						result[1]=new Integer(0);
					}
					else
						if (op2[0] instanceof String)
						{
							Object finalResult=logicOp.computer(op2[0], op1[0]); // 比较运算的结果
							result[0]=finalResult;
							result[1]=new Integer(0);
						}
						else
							if (op2[0] instanceof Date)
							{
								Object conObject=Date.valueOf(op1[0].toString());
								Object finalResult=logicOp.computer(op2[0], conObject); // 比较运算的结果
								result[0]=finalResult;
								result[1]=new Integer(0);
							}
							else
								throw new OperandException("比较运算符两侧的运算数不是可比较的的数据");
				}

				else
					if (Integer.parseInt(op2[1].toString()) == 1 && Integer.parseInt(op1[1].toString()) == 0)
					{
						if (op1[0] instanceof Number)
						{
							Object conObject=Double.valueOf(op2[0].toString());
							Object finalResult=logicOp.computer(conObject, op1[0]); // 比较运算的结果
							result[0]=finalResult;
							result[1]=new Integer(0);
						}
						else
							if (op1[0] instanceof String)
							{
								Object finalResult=logicOp.computer(op2[0], op1[0]); // 比较运算的结果
								result[0]=finalResult;
								result[1]=new Integer(0);
							}
							else
								if (op1[0] instanceof Date)
								{
									Object conObject=Date.valueOf(op2[0].toString());
									Object finalResult=logicOp.computer(conObject, op1[0]); // 比较运算的结果
									result[0]=finalResult;
									result[1]=new Integer(0);
								}
								else
									throw new OperandException("比较运算符两侧的运算数不是可比较的的数据");
					}
					else
					{
						// Both resolved or both literal: values reach computer unconverted. In
						// type mode every operand has flag 0, so only this branch runs.
						result[0]=logicOp.computer(op2[0], op1[0]); // 比较运算的结果
						result[1]=new Integer(0);
					}
				boolOperand.push(result);// 将运算结果入堆栈
			}
			catch (EmptyStackException ex)
			{
				throw new OperandException("表达式错误:缺少操作数!");
			}
			catch (OperandException ex)
			{
				throw new OperandException("运算符栈中剩余的操作符有误！");
			}
		}
		// Operands not consumed by a comparison, such as a lone name or a generated Z name, pass
		// straight to the logic level.
		while (!compareOperand.empty())
		{
			boolOperand.push(compareOperand.pop());
		}
	}

	// 1 表示仅做类型校验（check 调用时），此时 value 中存放的是类型标记而非实际值
	private int selected=0;

	/**
	 * 该方法是处理单个的加减乘除（和比较表达式等） 运算表达式的Token串
	 */
	private void processMath(String str) throws OperandException
	{
		// Evaluates one operand expression of + - * / and brackets by operator priority, resolving
		// names through value; a well-formed expression leaves one entry on compareOperand.
		StringTokenizer tokenizer=new StringTokenizer(str, mathOperators, true);
		while (tokenizer.hasMoreTokens())
		{
			String token=tokenizer.nextToken().trim();
			/**
			 * 该Token串为算术运算符或括号 ,即"+ - * / ( )"之一
			 */
			if (token.equals("+")) // 加运算符
			{
				Operator operator=new AddOperator();
				processMathOperator(operator);
			}
			else
				if (token.equals("-")) // 减运算符
				{
					Operator operator=new SubstractOperator();
					processMathOperator(operator);
				}

				else
					if (token.equals("*")) // 乘运算符
					{
						Operator operator=new MultiplyOperator();
						processMathOperator(operator);
					}

					else
						if (token.equals("/")) // 除运算符
						{
							Operator operator=new DivideOperator();
							processMathOperator(operator);
						}

						else
							if (token.equals("(")) // 左括号
							{
								// A ( is created with priority 4, so it stacks on any operator
								// whose priority is below 4. Once stacked its priority drops to 0,
								// so operators with a positive priority stack on it and reductions
								// stop at it.
								ParenttheseOperator operator=new ParenttheseOperator(4);
								processMathOperator(operator);
								// 将该左括号从运算符堆栈赋值为0,以求小于比较小于其他的优先级标识符

								operator.setPriority(0);

							}
							else
								if (token.equals(")")) // 右括号
								{
									// With priority 0 a ) forces every operator above the matching
									// ( to be reduced; processMathOperator then consumes that (
									// and never stacks the ).
									ParenttheseOperator operator=new ParenttheseOperator(0); // 优先级
									// 将运算到右括号时最先运算左括号运算符

									processMathOperator(operator);
								}
								/**
								 * 该Token串只能为数字,或者不是数字
								 */
								else if (selected == 1)
								{
									// Type mode: each name becomes a value of its marker's type
									// with flag 0 (a random Double, "a", true or a fixed Date). A
									// name without a marker fails on the null lookup, so literals
									// such as 18 cannot pass check.
									Object type=value.get(token);
									if (type.toString().trim().equals("N"))
									{
										Object[] obj={new Double(Math.random()), new Integer(0)};
										mathOperand.push(obj);
									}
									else
										if (type.toString().trim().equals("S"))
										{
											Object[] obj={"a", new Integer(0)};
											mathOperand.push(obj);
										}
										else
											if (type.toString().trim().equals("B"))
											{
												Object[] obj={new Boolean(true), new Integer(0)};
												mathOperand.push(obj);
											}
											else
												if (type.toString().trim().equals("D"))
												{
													Object[] obj={Date.valueOf("2000-1-1"), new Integer(0)};
													mathOperand.push(obj);
												}
												else
												{
													System.out.println("表达式中出现无类型的字符 ");
													throw new OperandException("表达式中出现无类型的字符 " + token + " ");
												}

								}
								else
								{

									// Value mode: the mapped value's type decides the handling;
									// anything else, including a name absent from the map, falls
									// to the last branch.
									Object type=value.get(token);
									if (type instanceof Number)
									{
										processNumber(type.toString());
									}

									else
										if (type instanceof String)
										{

											Object[] obj={type, new Integer(0)};
											mathOperand.push(obj);
										}
										else
											if (type instanceof java.util.Date)
											{
												if (type == null || type.toString().trim().equals(""))
												{
													throw new OperandException("表达式 " + token + " 无数据!");

												}
												try
												{
													// Formatting then Date.valueOf drops the time of day
													// in the default time zone, so dates are compared by
													// calendar day.
													String text2=new SimpleDateFormat("yyyy-MM-dd").format((java.util.Date) type);
													Object conObject=Date.valueOf(text2);

													Object[] obj={conObject, new Integer(0)};
													mathOperand.push(obj);
												}
												catch (Exception ex)
												{
													throw new OperandException("表达式" + token + "中的数据不能转换为Date类型!");
												}
											}

											else
												if (type instanceof Boolean)
												{
													if (type == null || type.toString().trim().equals(""))
														throw new OperandException("表达式" + token + " 无数据!");

													Object[] obj={new Boolean(type.toString()), new Integer(0)};

													mathOperand.push(obj);

												} // 最后判断Token时字符串（String）

												else
												{
													// An unresolved token is kept as text with flag 1,
													// so the operator that consumes it converts it to
													// the other operand's type.
													Object[] obj={token, new Integer(1)};
													mathOperand.push(obj);
												}
								}
		}
		// 计算Operator内的所有的运算（或只剩下一个"("）

		while (!mathOperator.empty())
		{
			// A ( still stacked here was never closed; its OperandException, like any here, is
			// rethrown below without a message.
			Operator mathOp=(Operator) mathOperator.pop();

			try
			{
				if (mathOp instanceof ParenttheseOperator) // 优先级保存器为左括号，则一定是括号不匹配

				{
					throw new OperandException("括号不匹配");
				}
				else
				{// 有操作数计算时

					Object[] result=new Object[2]; // 该项存放某一部份操作数运算结果已经用已数字标识符标识符的变量的值结构[值, 标识位[1是未计算过的,0是计算过的]
					Object[] op1=(Object[]) mathOperand.pop(); // 取运算的操作数

					Object[] op2=(Object[]) mathOperand.pop(); // 取运算的操作数

					Object finalResult;

					// A literal beside a resolved Number is parsed as a Double; e.g. price mapped
					// to 10 with price*2 passes (10.0, 2.0) to the multiply operator.
					if (Integer.parseInt(op1[1].toString()) == 1 && Integer.parseInt(op2[1].toString()) == 0) // 对于序号标识符的特殊处理

					{
						if (op2[0] instanceof Number)
						{
							Object conObject=Double.valueOf(op1[0].toString());
							finalResult=mathOp.computer(op2[0], conObject); // 算术运算的结果
							result[0]=finalResult;
							result[1]=new Integer(0);
						}
						else
						{
							throw new OperandException("算术运算符两侧的运算数不是Number类型的数据");
						}
					}
					else
						if (Integer.parseInt(op2[1].toString()) == 1 && Integer.parseInt(op1[1].toString()) == 0)
						{
							if (op1[0] instanceof Number)
							{
								Object conObject=Double.valueOf(op2[0].toString());
								finalResult=mathOp.computer(conObject, op1[0]); // 算术运算的结果
								result[0]=finalResult;
								result[1]=new Integer(0);
							}
							else
							{
								throw new OperandException("算术运算符两侧的运算数不是Number类型的数据");
							}

						}
						else
						{
							// Both texts must parse as Double, so a String value such as abc ends
							// in a NumberFormatException, which the catches here do not convert.
							result[0]=mathOp.computer(Double.valueOf(op2[0].toString()), Double.valueOf(op1[0].toString())); // 算术运算的结果
							result[1]=new Integer(0);

						}
					mathOperand.push(result);
				}
			}
			catch (EmptyStackException ex)
			{
				throw new OperandException("表达式错误:缺少操作数!");
			}
			catch (OperandException ex)
			{
				throw new OperandException();
			}
		}
		// 取得算术表达式的运算结果,并将结果倒入到compareOperand中

		while (!mathOperand.empty())
		{
			// Hands the result to the compare level.
			compareOperand.push(mathOperand.pop());
		}
	}

	/**
	 * Turns a Number's text into a Double operand with flag 0; Integer 20 becomes 20.0. Empty text
	 * or text that does not parse becomes an OperandException.
	 */
	private void processNumber(String sub_str) throws OperandException
	{

		if (sub_str == null || sub_str.trim().equals(""))
		{
			throw new OperandException("表达式的格式不对,有空值!");
		}
		try
		{
			Object[] obj={new Double(sub_str), new Integer(0)};
			mathOperand.push(obj);
		}
		catch (NumberFormatException ex)
		{
			throw new OperandException("表达式 " + sub_str + " 中的数据不能转换为Integer类型!");
		}
	}

	/**
	 * While the stacked operator binds at least as tightly as op, it is applied to boolOperand;
	 * then op is stacked, giving left-to-right order for equal priorities.
	 */
	private void processLogicOperator(Operator op) throws OperandException
	{
		while (!(this.operatorCanPushInto(op, logicOperator)))
		{
			// 取得一个运算符及其与寄存器内运算符的优先级判断
			Operator logicOp=(Operator) logicOperator.pop();

			Object[] result=new Object[2]; // 该项存放某一部份逻辑运算结果已经用已数字标识符标识符的变量的值结构[值, 标识位[1是未计算过的,0是计算过的]
			try
			{
				if (logicOp instanceof NotOperator)// 逻辑运算的操作符是!时，只有一个操作数

				{
					Object[] op1=(Object[]) boolOperand.pop(); // 取逻辑运算的操作数

					if ((Integer.parseInt(op1[1].toString())) == 1)
					{
						result[0]=logicOp.computer(new Boolean(op1[0].toString()), null); // 逻辑运算的结果
						result[1]=new Integer(1); // 不计算逻辑运算符
					}
					else
					{
						result[0]=logicOp.computer(Boolean.valueOf(op1[0].toString()), null); // 逻辑运算的结果
						result[1]=new Integer(0);
					}
					boolOperand.push(result);// 将运算结果入堆栈
				}
				else
				{

					Object[] op1=(Object[]) boolOperand.pop(); // 取逻辑运算的操作数

					Object[] op2=(Object[]) boolOperand.pop(); // 取逻辑运算的操作数

					if (Integer.parseInt(op1[1].toString()) == 1 && Integer.parseInt(op2[1].toString()) == 0)// 对于序号标识符的特殊处理

					{
						if ((op2[0] instanceof Boolean))
						{
							Object conObject=new Boolean(op1[0].toString());
							Object finalResult=logicOp.computer(op2[0], conObject); // 逻辑运算的结果
							result[0]=finalResult;
							result[1]=new Integer(0); // 执行逻辑运算符
						}
						else
							throw new OperandException("逻辑运算符两侧的运算数不是boolean类型的数据");
					}
					else
						if (Integer.parseInt(op2[1].toString()) == 1 && Integer.parseInt(op1[1].toString()) == 0)
						{

							if ((op1[0] instanceof Boolean))
							{
								Object conObject=new Boolean(op2[0].toString());
								Object finalResult=logicOp.computer(conObject, op1[0]); // 逻辑运算的结果
								result[0]=finalResult;
								result[1]=new Integer(0); // 执行逻辑运算符
							}
							else
								throw new OperandException("逻辑运算符两侧的运算数不是boolean类型的数据");
						}
						else
						{
							result[0]=logicOp.computer(Boolean.valueOf(op1[0].toString()), Boolean.valueOf(op2[0].toString())); // 逻辑运算的结果
							result[1]=new Integer(0);
						}
					boolOperand.push(result);// 将运算结果入堆栈
				}
			}
			catch (EmptyStackException ex)
			{
				throw new OperandException("表达式错误:缺少操作数!");
			}
			catch (OperandException ex)
			{
				throw new OperandException();
			}
		}
		logicOperator.push(op);
	}

	/**
	 * Reduces stacked operators that bind at least as tightly as op, then stacks op; a ) instead
	 * reduces down to its (, and the two cancel.
	 */
	private void processMathOperator(Operator op) throws OperandException
	{
		boolean flag=false; // 标识是否有括号计算

		while (!(this.operatorCanPushInto(op, mathOperator)))
		{
			// 取得一个运算符及其与寄存器内运算符的优先级判断
			Operator mathOp=(Operator) mathOperator.pop();

			try
			{ // 栈顶运算符的优先级不低于将入堆栈的操作符时

				// Only reachable with ) as op and ( on top. The bracketed value passes through the
				// bracket operator's computer and keeps its flag, so a bracketed literal stays a
				// literal.
				if ((mathOp instanceof ParenttheseOperator) && (op instanceof ParenttheseOperator)) // 有括号计算

				{
					Object[] result=new Object[2]; // 该项存放某一部份算术运算结果已经用已数字标识符标识符的变量的值结构[值, 标识位[1是未计算过的,0是计算过的]

					Object[] op1=(Object[]) mathOperand.pop(); // 取运算的操作数

					if (op1 == null || op1.length == 0)
					{
						throw new OperandException("括号内无运算数");
					}
					result[0]=mathOp.computer(op1[0], null); // 运算的结果

					result[1]=new Integer(op1[1].toString());
					mathOperand.push(result);// 将运算结果入堆栈

					flag=true;
					// Stops reducing: the ( is consumed and the ) is not stacked.
					break;

				}
				else
				{
					Object[] result=new Object[2]; // 该项存放某一部份算术运算结果已经用已数字标识符标识符的变量的值结构[值, 标识位[1是未计算过的,0是计算过的]

					Object[] op1=(Object[]) mathOperand.pop(); // 取运算的操作数

					Object[] op2=(Object[]) mathOperand.pop(); // 取运算的操作数

					Object finalResult;

					if (Integer.parseInt(op1[1].toString()) == 1 && Integer.parseInt(op2[1].toString()) == 0) // 对于序号标识符的特殊处理

					{
						if (op2[0] instanceof Number)
						{

							Object conObject=Double.valueOf(op1[0].toString());
							finalResult=mathOp.computer(op2[0], conObject); // 算术运算的结果
							result[0]=finalResult;
							result[1]=new Integer(0);
						}
						else
						{
							throw new OperandException("算术运算符两侧的运算数不是Number类型的数据");
						}
					}
					else
						if (Integer.parseInt(op2[1].toString()) == 1 && Integer.parseInt(op1[1].toString()) == 0)
						{
							if (op1[0] instanceof Number)
							{
								Object conObject=Double.valueOf(op2[0].toString());
								finalResult=mathOp.computer(conObject, op1[0]); // 算术运算的结果
								result[0]=finalResult;
								result[1]=new Integer(0);
							}
							else
							{
								throw new OperandException("算术运算符两侧的运算数不是Number类型的数据");
							}

						}
						else
						{
							result[0]=mathOp.computer(Double.valueOf(op2[0].toString()), Double.valueOf(op1[0].toString())); // 算术运算的结果
							result[1]=new Integer(0);

						}
					mathOperand.push(result);// 将运算结果入堆栈

				}
			}
			catch (EmptyStackException ex)
			{
				throw new OperandException("表达式错误:缺少操作数!");
			}
			catch (OperandException ex)
			{
				throw new OperandException();
			}
		}
		if (!flag)
		{
			mathOperator.push(op);
		}
	}

	/**
	 * Same priority step for comparisons; reduced results go to boolOperand, and their
	 * OperandExceptions are rethrown with a generic message.
	 */
	private void processCompareOperator(Operator op) throws OperandException
	{
		while (!(this.operatorCanPushInto(op, compareOperator)))
		{
			// 取得一个运算符及其与寄存器内运算符的优先级判断
			Operator compareOp=(Operator) compareOperator.pop();

			Object[] result=new Object[2]; // 该项存放某一部份比较运算结果已经用已数字标识符标识符的变量的值结构[值, 标识位[1是未计算过的,0是计算过的]

			try
			{
				Object[] op1=(Object[]) compareOperand.pop(); // 取运算的操作数

				Object[] op2=(Object[]) compareOperand.pop(); // 取运算的操作数

				if (Integer.parseInt(op1[1].toString()) == 1 && Integer.parseInt(op2[1].toString()) == 0) // 对于序号标识符的特殊处理

				{
					if (op2[0] instanceof Number)
					{
						Object conObject=Double.valueOf(op1[0].toString());
						Object finalResult=compareOp.computer(op2[0], conObject); // 比较运算的结果
						result[0]=finalResult;
						result[1]=new Integer(0);
					}
					else
						if (op2[0] instanceof String)
						{
							Object finalResult=compareOp.computer(op2[0], op1[0]); // 比较运算的结果
							result[0]=finalResult;
							result[1]=new Integer(0);
						}
						else
							if (op2[0] instanceof Date)
							{
								Object conObject=Date.valueOf(op1[0].toString());
								Object finalResult=compareOp.computer(op2[0], conObject); // 比较运算的结果
								result[0]=finalResult;
								result[1]=new Integer(0);
							}
							else
								throw new OperandException("比较运算符两侧的运算数不是可比较的的数据");

				}
				else if (Integer.parseInt(op2[1].toString()) == 1 && Integer.parseInt(op1[1].toString()) == 0)
				{
					if (op1[0] instanceof Number)
					{

						Object conObject=Double.valueOf(op2[0].toString());
						Object finalResult=compareOp.computer(conObject, op1[0]); // 比较运算的结果
						result[0]=finalResult;
						result[1]=new Integer(0);
					}
					else if (op1[0] instanceof String)
					{

						Object finalResult=compareOp.computer(op2[0], op1[0]); // 比较运算的结果
						result[0]=finalResult;
						result[1]=new Integer(0);
					}else
					if (op1[0] instanceof Date)
					{
						Object conObject=Date.valueOf(op2[0].toString());
						Object finalResult=compareOp.computer(conObject, op1[0]); // 比较运算的结果
						result[0]=finalResult;
						result[1]=new Integer(0);
					}else
						throw new OperandException("比较运算符两侧的运算数不是可比较的的数据");

				}
				else
				{

					result[0]=compareOp.computer(op2[0], op1[0]); // 比较运算的结果
					result[1]=new Integer(0);

				}
				boolOperand.push(result);// 将运算结果入堆栈
			}
			catch (EmptyStackException ex)
			{
				throw new OperandException("表达式错误:缺少操作数!");
			}
			catch (OperandException ex)
			{
				throw new OperandException("执行比较运算有误！");
			}
		}
		compareOperator.push(op);
	}

	/**
	 * True on an empty stack or when the top has strictly lower priority; equal priority forces a
	 * reduction first. ! on ! stacks, so !!a applies the inner ! first.
	 */
	private boolean operatorCanPushInto(Operator op, Stack stack)
	{
		if (stack.empty())
		{
			return true;
		}
		Operator o=(Operator) stack.peek();
		if (o instanceof NotOperator && op instanceof NotOperator)
		{
			return true;
		}
		else
			if (o.getPriority() < op.getPriority())// 说明操作符的优先级较大

			{
				return true;
			}
		return false;
	}

	/**
	 * Neither abc nor ab is a key of the map, so both stay literals with flag 1 and reach the
	 * equal operator as the texts abc and ab.
	 */
	public static void main(String[] args)
	{
		String condition="abc=ab";  
		boolean bResult=false;
		ConditionParser cPrsr=new ConditionParser();
		// 需要替换的所有字段.
		HashMap nameValueMap=new HashMap();
		nameValueMap.put("[301]", "sampleuser");
		nameValueMap.put("[302]", "sampleuser");

		try {
			bResult=cPrsr.parse(condition, nameValueMap);
		} catch (OperandException ex) {

			System.out.println(ex.toString());
		}
		System.out.println("result:"+bResult);

	}

}
