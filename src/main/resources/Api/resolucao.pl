% Base de conhecimento: utentes, servicos e consultas, com conhecimento imperfeito.
% utente( Id, Nome, Idade, Morada ); -utente( ... ) nega um utente; ? e um valor desconhecido.
% servico( Id, Instituicao, Cidade, Descricao ); restrito( servico( ... ) ) interdita os campos.
% consulta( Dia, Mes, Ano, IdUtente, IdServico, Custo, Variancia ); Variancia > 0: custo impreciso.

:- dynamic utente/4.
:- dynamic (-)/1.
:- dynamic servico/4.
:- dynamic restrito/1.
:- dynamic consulta/7.

utente( 1, ana, 30, braga ).
utente( 2, rui, ?, porto ).
-utente( 3, joao, _, _ ).

servico( 1, hospital, braga, cardiologia ).
servico( 2, centro, porto, pediatria ).
restrito( servico( 3, clinica, lisboa, psiquiatria ) ).

consulta( 1, 2, 3, 1, 1, 50, 0 ).
consulta( 4, 5, 6, 2, 2, 30, 5 ).

% adicionar( Termo ): guarda o facto, e falha quando ja se verifica.
% exceto( consulta( ... ) ) guarda a consulta, cujo custo impreciso esta na variancia.
adicionar( exceto( Termo ) ) :- !, adicionar( Termo ).
adicionar( Termo ) :- \+ Termo, assertz( Termo ).

% apagar( Termo ): remove um facto guardado que unifique com Termo.
apagar( Termo ) :- retract( Termo ).

% ??( Questao, Resposta ): verdadeiro, falso ou desconhecido.
% consulta( D, M, A, IdU, IdS, Custo ): verdadeiro com esse custo exato e variancia 0;
% desconhecido com uma variancia V > 0 e o custo a menos de V; falso de outro modo.
??( consulta( D, M, A, U, S, C ), verdadeiro ) :- consulta( D, M, A, U, S, C, 0 ), !.
??( consulta( D, M, A, U, S, C ), desconhecido ) :-
    consulta( D, M, A, U, S, C0, V ), V > 0, abs( C - C0 ) =< V, !.
??( consulta( _, _, _, _, _, _ ), falso ) :- !.
??( Questao, verdadeiro ) :- Questao, !.
??( Questao, falso ) :- -Questao, !.
??( _, desconhecido ).
